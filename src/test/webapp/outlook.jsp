<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook start="9" end="11" timeFormat="2" onClick="pick"></o:outlook>
