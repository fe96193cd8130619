<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook><o:event start="10" end="9:30">Bad</o:event></o:outlook>
