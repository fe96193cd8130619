<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<html>
<head>
<title>Outlook day view</title>
<script>
	function pick( startHour, startMinute, endHour, endMinute ) {
		function time( h, m ) { return h + ":" + ( m < 10 ? "0" : "" ) + m; }
		document.getElementById( "picked" ).innerHTML = "Picked " + time( startHour, startMinute ) + " to " + time( endHour, endMinute );
	}
</script>
</head>
<body>
<p id="picked">Click a half hour or an event.</p>
<o:outlook start="8" end="18" timeFormat="2" onClick="pick">
	<o:event start="9" end="10:30">Team meeting</o:event>
	<o:event start="10" end="11">Design review</o:event>
	<o:event start="13" end="14">Lunch</o:event>
	<o:event start="15:30" end="16:30" eventBackground="#E0F0FF" selectedEventBackground="#B0D8FF" eventMark="#FF0000">Call with the client</o:event>
	<o:event start="17" end="18" cond="false">Not shown: cond is false</o:event>
</o:outlook>
</body>
</html>
