<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook start="12" end="10"></o:outlook>
