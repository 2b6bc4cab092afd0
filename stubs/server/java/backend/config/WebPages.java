package backend.config;

import backend.config.ConfigServer.Reply;
import backend.config.ConfigServer.Request;

import java.util.Map;

import static backend.config.ConfigServer.xml;

/**
 * Stand-in back end (not part of the app): the web pages the app's WebViews open (e-Services,
 * open account, FINI, PATN, fundamentals, web chart, network diagnostic, soft token, quote
 * detail, app update, the login page's disclaimer and contact, the OTP page's terms). Each is a plain HTML page that shows which page was asked for and with
 * what query, so that a web job visibly loads; the e-Services page offers a statement to download
 * (a one-page PDF) and a file to upload.
 */
final class WebPages {
    /** The pages under /web/. */
    static final String[] PAGES = {"eservice", "openaccount", "fini", "patn", "fundamental", "chart", "diagnostic",
            "softtoken", "detail", "update", "disclaimer", "contact", "otpterms"};

    Reply page(Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        StringBuilder out = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(xml(name)).append("</title></head>\n<body>\n<h1>").append(xml(name)).append("</h1>\n<p>")
                .append(xml(request.path)).append("</p>\n<table>\n");
        if (name.equals("eservice")) {
            out.append("<p><a href=\"/web/statement.pdf\">Statement</a> <input type=\"file\" accept=\"image/*\"></p>\n");
        }
        for (Map.Entry<String, String> value : request.query.entrySet()) {
            out.append("<tr><th>").append(xml(value.getKey())).append("</th><td>").append(xml(value.getValue()))
                    .append("</td></tr>\n");
        }
        return Reply.html(out.append("</table>\n</body></html>\n").toString());
    }

    /** The e-Services statement: a one-page PDF. */
    Reply statement(Request request) {
        String text = "BT /F1 12 Tf 72 720 Td (Statement) Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return new Reply(200, "application/pdf", pdf.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }
}
