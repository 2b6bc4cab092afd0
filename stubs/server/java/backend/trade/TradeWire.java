package backend.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Stand-in back end (not part of the app): the trade channel's wire forms as the app's classes
 * define them. A message is the text of app.message.TradeMessage (header tag=value SOH fields, FS,
 * STX, then groups: GS depth=ENVELOPE SOH, each record RS tag=value SOH ...; tags are the numbers
 * of {@link Tags}); the session cipher is the password-based one of android.support.v4.media.LogAndJsonUtils
 * (PBEWithMD5AndDES, 1000 iterations, 8-byte salt, pass phrase session key + login id); a request
 * reply is the container LoginSession.unpackResponse reads and a stream frame the text
 * ResponseQueueThread reads.
 */
final class TradeWire {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TradeWire() {
    }

    /** One record: tag to value, in order. */
    static final class Rec extends LinkedHashMap<Integer, String> {
        Rec put(int tag, Object value) {
            super.put(tag, value == null ? "" : String.valueOf(value));
            return this;
        }

        String get(int tag) {
            String v = super.get(tag);
            return v == null ? "" : v.trim();
        }

        double num(int tag) {
            try {
                return Double.parseDouble(get(tag).replace(",", ""));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /** One group of records of an envelope, at a nesting depth. */
    static final class Group {
        final int depth;
        final String envelope;
        final List<Rec> records = new ArrayList<>();

        Group(int depth, String envelope) {
            this.depth = depth;
            this.envelope = envelope;
        }

        Group add(Rec rec) {
            records.add(rec);
            return this;
        }
    }

    /** A message: its 35= code, its header values and its groups in wire order. */
    static final class Msg {
        String code;
        String channel = "IH";
        String lang = "en";
        final List<Group> groups = new ArrayList<>();

        Msg(String code) {
            this.code = code;
        }

        /** A new group at depth 0 (nested groups are added with group(depth, envelope)). */
        Group group(String envelope) {
            return group(0, envelope);
        }

        Group group(int depth, String envelope) {
            Group g = new Group(depth, envelope);
            groups.add(g);
            return g;
        }

        /** The first record of the first group of the envelope; an empty record when none. */
        Rec rec(String envelope) {
            for (Group g : groups) {
                if (g.envelope.equals(envelope) && !g.records.isEmpty()) {
                    return g.records.get(0);
                }
            }
            return new Rec();
        }

        List<Rec> all(String envelope) {
            List<Rec> out = new ArrayList<>();
            for (Group g : groups) {
                if (g.envelope.equals(envelope)) {
                    out.addAll(g.records);
                }
            }
            return out;
        }

        String encode() {
            StringBuilder b = new StringBuilder();
            b.append("8=G2\u000135=").append(code).append("\u0001142=").append(channel).append("\u0001347=")
                    .append(lang).append("\u00017800=\u000134=0\u0001369=0\u0001\u001C\u0002");
            for (Group g : groups) {
                b.append('\u001D').append(g.depth).append('=').append(g.envelope).append('\u0001');
                for (Rec r : g.records) {
                    b.append('\u001E');
                    for (Map.Entry<Integer, String> f : r.entrySet()) {
                        b.append(f.getKey()).append('=').append(f.getValue()).append('\u0001');
                    }
                }
            }
            return b.toString();
        }

        byte[] bytes() {
            return encode().getBytes(StandardCharsets.UTF_8);
        }

        /** Reads a message; null when the header is not closed by FS. */
        static Msg parse(String text) {
            int fs = text.indexOf('\u001C');
            if (fs < 0) {
                return null;
            }
            Msg m = new Msg("");
            for (String f : text.substring(0, fs).split("\u0001")) {
                int eq = f.indexOf('=');
                String tag = eq < 0 ? "" : f.substring(0, eq);
                String v = eq < 0 ? "" : f.substring(eq + 1);
                if (tag.equals("35")) {
                    m.code = v;
                } else if (tag.equals("142")) {
                    m.channel = v;
                } else if (tag.equals("347")) {
                    m.lang = v;
                }
            }
            for (String part : text.substring(fs + 1).split("\u001D")) {
                int eq = part.indexOf('=');
                int head = part.indexOf('\u0001');
                if (eq < 0 || head < eq) {
                    continue;
                }
                Group g = m.group(Integer.parseInt(part.substring(0, eq).trim()), part.substring(eq + 1, head));
                String[] recs = part.substring(head + 1).split("\u001E", -1);
                for (int i = 1; i < recs.length; i++) {
                    Rec r = new Rec();
                    for (String f : recs[i].split("\u0001")) {
                        int at = f.indexOf('=');
                        if (at > 0) {
                            r.put(Integer.parseInt(f.substring(0, at)), f.substring(at + 1));
                        }
                    }
                    g.add(r);
                }
            }
            return m;
        }
    }

    /** A DEFAULT status record: success, or an error code and its text. */
    static Rec status(boolean ok, String code, String text) {
        Rec r = new Rec().put(Tags.RETURN_STATUS, ok ? "1" : "0");
        if (!ok) {
            r.put(Tags.RETURN_ERROR_CODE, code).put(Tags.RETURN_ERROR_MSG, hex(text));
        }
        return r;
    }

    /** Text fields travel as the hex digits of their UTF-8 bytes (FieldReader.getText). */
    static String hex(String text) {
        StringBuilder b = new StringBuilder();
        for (byte x : (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)) {
            b.append(String.format("%02X", x & 0xff));
        }
        return b.toString();
    }

    // ---- the session cipher ----

    static byte[] pbe(int mode, byte[] data, String passPhrase, byte[] salt) {
        try {
            Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
            c.init(mode, SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(passPhrase.toCharArray())),
                    new PBEParameterSpec(salt, 1000));
            return c.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] salt() {
        byte[] s = new byte[8];
        RANDOM.nextBytes(s);
        return s;
    }

    /** Base64 salt (12 characters) and Base64 ciphertext: a stream frame and a request's param. */
    static String seal(byte[] plain, String passPhrase) {
        byte[] salt = salt();
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(salt) + b64.encodeToString(pbe(Cipher.ENCRYPT_MODE, plain, passPhrase, salt));
    }

    /** What seal made, or null when the pass phrase does not open it. */
    static byte[] open(String sealed, String passPhrase) {
        try {
            String s = sealed.replace("\r\n", "").trim();
            if (s.length() <= 12) {
                return null;
            }
            Base64.Decoder d = Base64.getMimeDecoder();
            return pbe(Cipher.DECRYPT_MODE, d.decode(s.substring(12)), passPhrase, d.decode(s.substring(0, 12)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A request reply: [encrypted 1][int32 plain length][salt 8][int32 chunk length][chunk]. */
    static byte[] pack(byte[] plain, String passPhrase) {
        byte[] salt = salt();
        byte[] chunk = pbe(Cipher.ENCRYPT_MODE, plain, passPhrase, salt);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream d = new DataOutputStream(out)) {
            d.writeBoolean(true);
            d.writeInt(plain.length);
            d.write(salt);
            d.writeInt(chunk.length);
            d.write(chunk);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Form or query parameters: split on '&' and the first '=', values URL-decoded unless raw. */
    static Map<String, String> params(String text, boolean raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String p : (text == null ? "" : text).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                String v = p.substring(eq + 1);
                out.put(p.substring(0, eq), raw ? v : URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
