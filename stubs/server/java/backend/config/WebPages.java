package backend.config;

import backend.config.ConfigServer.Reply;
import backend.config.ConfigServer.Request;

import java.util.Map;

import static backend.config.ConfigServer.xml;

/**
 * Stand-in back end (not part of the app): the web pages the app's WebViews open (e-Services,
 * open account, FINI, PATN, fundamentals, web chart, network diagnostic, soft token, quote
 * detail, app update). Each is a plain HTML page that shows which page was asked for and with
 * what query, so that a web job visibly loads.
 */
final class WebPages {
    /** The pages under /web/. */
    static final String[] PAGES = {"eservice", "openaccount", "fini", "patn", "fundamental", "chart", "diagnostic",
            "softtoken", "detail", "update"};

    Reply page(Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        StringBuilder out = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(xml(name)).append("</title></head>\n<body>\n<h1>").append(xml(name)).append("</h1>\n<p>")
                .append(xml(request.path)).append("</p>\n<table>\n");
        for (Map.Entry<String, String> value : request.query.entrySet()) {
            out.append("<tr><th>").append(xml(value.getKey())).append("</th><td>").append(xml(value.getValue()))
                    .append("</td></tr>\n");
        }
        return Reply.html(out.append("</table>\n</body></html>\n").toString());
    }
}
