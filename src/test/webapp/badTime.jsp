<%@ taglib uri="urn:com.cj.outlook" prefix="o" %>
<o:outlook><o:event start="9:75" end="10">Bad</o:event></o:outlook>
