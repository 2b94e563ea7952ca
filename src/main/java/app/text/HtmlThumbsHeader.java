/*
 * Supplies the opening and closing markup that wrap a thumbnail strip: the header opens three
 * nested div elements and the footer closes all three, so the two must be used as a pair.
 */
package app.text;

public final class HtmlThumbsHeader extends HtmlPart {


    @Override
    public final String getHeaderHtml() {
        StringBuilder sb = new StringBuilder();
        // The <%=thumbHeight%> and <%=thumbsWidth%> placeholders are emitted as literal text, not
        // as numbers.
        sb
          .append("<div class=\"e\">\n")
          .append(getTitleHtml()).append("\n")
          .append("<div class=\"thumbnails\"")
          .append(" style=\"height: <%=thumbHeight%>px;\"")
          .append(">")
          .append("\n")
          .append("<div class=\"e\" style=\"width:<%=thumbsWidth%>px; margin: auto; font-size: 0;\">")
        ;
        return sb.toString();
    }

    @Override
    public final String getFooterHtml() {
        return "</div>\n</div>\n</div>";
    }

}
