<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook start="8" end="12" onClick="pick">
	<o:event start="7" end="9">Early</o:event>
	<o:event start="6" end="7">Before</o:event>
	<o:event start="10:15" end="10:45" cond="false">Hidden</o:event>
	<o:event start="9" end="10">Two</o:event>
	<o:event start="10" end="11">Three</o:event>
	<o:event start="11" end="12">Four</o:event>
	<o:event start="9:30" end="11:30">Five</o:event>
	<o:event start="11:30" end="12">Six</o:event>
</o:outlook>
