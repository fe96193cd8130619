<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook start="8" onClick="pick" defaultEventBackground="#FFFFCC">
	<o:event start="10:45" end="11:15">Call</o:event>
	<o:event start="9" end="11">Meeting</o:event>
	<o:event start="9:30" end="10">Coffee</o:event>
	<o:event start="14" end="15" eventBackground="#ABCDEF"/>
</o:outlook>
