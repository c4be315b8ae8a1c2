package app.gardavan;

public interface ScriptResultSource {
    /**
     * Both variants take script text and return a string.
     */
    String evalScript(String script);

    String evalScriptAsync(String script);
}
