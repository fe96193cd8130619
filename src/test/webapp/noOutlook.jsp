<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:event start="9" end="10">Alone</o:event>
