// Stand-in for the app's checking and statistics server: run on 127.0.0.1 for the
// app's tests and start, it hands the punctuation and spelling checking to LanguageTool.
package checker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.languagetool.JLanguageTool;
import org.languagetool.Languages;
import org.languagetool.rules.Categories;
import org.languagetool.rules.RuleMatch;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through handle. Texts posted to add_text are kept in memory under a random
 * hash. The status endpoint runs LanguageTool on a stored text and marks the punctuation it would
 * insert. Spell returns dictionary spelling matches, and piwik hits are printed. main must set lt
 * before the server starts, since check locks on it.
 */
public class Checker {
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
  /**
   * Written by add_text, read by status and never cleared, so each stored text stays in memory for
   * as long as the process runs.
   */
  static final Map<String, String> TEXTS = new ConcurrentHashMap<>();
  /**
   * A suggested insertion is marked only if, once trimmed, it consists wholly of these characters.
   */
  static final String PUNCT = ".,!?;:-\u2014";
  static JLanguageTool lt;

  public static void main(String[] args) throws Exception {
    // The port is the one required argument.
    int port = Integer.parseInt(args[0]);
    lt = new JLanguageTool(Languages.getLanguageForShortCode("ru"));
    // One check before listening, so the first real request doesn't pay for LanguageTool's first
    // check.
    lt.check("Я хотел пойти но не смог.");
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    s.createContext("/", Checker::handle);
    s.start();
    out("checker listening on 127.0.0.1:" + port);
  }

  /**
   * Flushes every line, so a process reading this output through a pipe sees it at once.
   */
  static void out(String line) {
    System.out.println(line);
    System.out.flush();
  }

  static void handle(HttpExchange x) throws IOException {
    try {
      Map<String, String> q = query(x.getRequestURI().getRawQuery());
      // Dispatch is on method plus path, so a known path called with another method falls to 404.
      switch (x.getRequestMethod() + " " + x.getRequestURI().getPath()) {
        case "POST /api/punctuation/mobile/add_text" -> {
          String text = text(x);
          if (text == null) { send(x, 400, null); return; }
          String hash = UUID.randomUUID().toString().replace("-", "");
          TEXTS.put(hash, text);
          send(x, 200, Map.of("status", 1, "hash", hash));
        }
        case "GET /api/punctuation/mobile/status" -> {
          String hash = q.get("hash"), text = hash == null ? null : TEXTS.get(hash);
          // A missing or unknown hash is not an error: it gets 200 with status 0.
          if (text == null) { send(x, 200, Map.of("status", 0)); return; }
          // The punctuation is recomputed on every status call, and a final period is requested
          // only when period is exactly "1".
          String p = punctuation(text, "1".equals(q.get("period")));
          send(x, 200, ordered("status", 2, "hash", hash, "punctuation", p));
        }
        case "POST /api/spell/mobile" -> {
          String text = text(x);
          if (text == null) { send(x, 400, null); return; }
          List<Object> result = new ArrayList<>();
          for (RuleMatch m : check(text)) {
            if (!m.getRule().isDictionaryBasedSpellingRule()) continue;
            List<String> rep = m.getSuggestedReplacements();
            // A match spanning 10 to 15 gives offset 10 and length 5, and at most the first five
            // suggestions are kept.
            result.add(ordered("offset", m.getFromPos(), "length", m.getToPos() - m.getFromPos(),
                "mes", m.getMessage().replaceAll("</?suggestion>", ""),
                "rep", new ArrayList<>(rep.subList(0, Math.min(5, rep.size())))));
          }
          send(x, 200, ordered("status", 2, "text", text, "count", result.size(), "result", result));
        }
        case "GET /piwik.php" -> {
          out("hit url=" + q.get("url") + " res=" + q.get("res") + " _id=" + q.get("_id"));
          send(x, 200, null);
        }
        default -> send(x, 404, null);
      }
    } catch (Exception e) {
      e.printStackTrace();
      send(x, 500, null);
    }
  }

  static List<RuleMatch> check(String text) throws IOException {
    // Every check, from both endpoints, goes through the single shared lt, one at a time.
    synchronized (lt) {
      List<RuleMatch> ms = new ArrayList<>(lt.check(text));
      // Sorted by start, so results and insertions follow text order.
      ms.sort(Comparator.comparingInt(RuleMatch::getFromPos));
      return ms;
    }
  }

  static String punctuation(String text, boolean period) throws IOException {
    TreeMap<Integer, String> ins = new TreeMap<>();
    for (RuleMatch m : check(text)) {
      if (!Categories.PUNCTUATION.getId().equals(m.getRule().getCategory().getId())
          || m.getSuggestedReplacements().isEmpty()) continue;
      // For o = "went but" and s = "went, but", the common prefix gives p = 4 and the common
      // suffix " but" gives k = 4. That leaves add = ",", and because p + k equals o's length of
      // 8, nothing is replaced, so the comma goes in at fromPos + 4.
      String o = text.substring(m.getFromPos(), m.getToPos()), s = m.getSuggestedReplacements().get(0);
      int p = 0, k = 0;
      while (p < o.length() && p < s.length() && o.charAt(p) == s.charAt(p)) p++;
      while (k < o.length() - p && k < s.length() - p
          && o.charAt(o.length() - 1 - k) == s.charAt(s.length() - 1 - k)) k++;
      String add = s.substring(p, s.length() - k).trim();
      if (p + k == o.length() && !add.isEmpty() && add.chars().allMatch(c -> PUNCT.indexOf(c) >= 0))
        ins.putIfAbsent(m.getFromPos() + p, add);
    }
    StringBuilder b = new StringBuilder();
    int last = 0;
    // The keys ascend, so text is copied up to each insertion point in turn, and "went but"
    // becomes "went<mark>,</mark> but".
    for (Map.Entry<Integer, String> e : ins.entrySet()) {
      b.append(text, last, e.getKey()).append("<mark>").append(e.getValue()).append("</mark>");
      last = e.getKey();
    }
    String r = b.append(text.substring(last)).toString();
    String t = text.trim();
    // The final period is added only if the trimmed text is non-empty and doesn't already end in .
    // ! or ?, and trailing whitespace is stripped before it.
    if (period && !t.isEmpty() && ".!?".indexOf(t.charAt(t.length() - 1)) < 0)
      r = r.stripTrailing() + "<mark>.</mark>";
    return r;
  }

  static Map<String, Object> ordered(Object... kv) {
    // Insertion order is kept, so the JSON fields come out in the order the arguments list them,
    // given as key, value pairs.
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String text(HttpExchange x) {
    try {
      JsonObject o = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
      // A body that isn't a JSON object, or a missing or non-string "text", ends in the catch and
      // gives null, which callers answer with 400.
      return o.get("text").getAsString();
    } catch (Exception e) {
      return null;
    }
  }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      // A pair without '=' maps to "", and for a repeated key the last value wins.
      q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    return q;
  }

  static void send(HttpExchange x, int code, Object body) throws IOException {
    byte[] b = body == null ? null : G.toJson(body).getBytes(UTF_8);
    if (b != null) x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    // Length -1 sends no body, and the Content-Type is set only when there is one.
    x.sendResponseHeaders(code, b == null ? -1 : b.length);
    if (b != null) x.getResponseBody().write(b);
    x.close();
  }
}
