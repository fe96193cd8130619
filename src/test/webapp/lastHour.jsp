<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook start="21" end="23" onClick="pick">
	<o:event start="23" end="24">Last</o:event>
	<o:event start="22:30" end="24:30">Past</o:event>
</o:outlook>
