/*
 * Holds one static ComposableLambda per content body, created once at class load. Each pairs an
 * integer key with a singleton body from SearchScreenLambdas or SearchDialogLambdas, so every
 * caller shares the same instance; all entries pass false as the last argument.
 */
package app.calendar;

import lambdas.ComposableLambda;

/** Shared composable lambda instances, each bound to its fixed group key. */
public abstract class SearchScreenLambdaCache {

    public static final ComposableLambda historyLambda = new ComposableLambda(612228889, SearchScreenLambdas.historyLabel, false);

    /**
     * Wraps the index 11 body, which renders the text Edit.
     */
    public static final ComposableLambda deleteLambda = new ComposableLambda(456234102, SearchScreenLambdas.editLabel, false);

    /**
     * Wraps the index 1 body, which renders the text Delete.
     */
    public static final ComposableLambda searchLambda = new ComposableLambda(1880925343, SearchScreenLambdas.deleteLabel, false);

    public static final ComposableLambda historyLambda2 = new ComposableLambda(480792603, SearchScreenLambdas.themedIcon, false);

    /**
     * Wraps the index 5 body that builds and caches the search vector icon; the next entry wraps
     * index 7, the Back icon.
     */
    public static final ComposableLambda clearSearchLambda = new ComposableLambda(34164291, SearchScreenLambdas.clearSearchLabel, false);
    public static final ComposableLambda backLambda = new ComposableLambda(-914792038, SearchScreenLambdas.addPastEntryIcon, false);

    /**
     * Wraps index 3, whose body draws nothing; the next entry wraps index 10, the
     * permanent-removal message.
     */
    public static final ComposableLambda permanentRemovalLambda = new ComposableLambda(823838366, SearchScreenLambdas.searchLabel, false);
    public static final ComposableLambda addPastEntryLambda = new ComposableLambda(-2069005470, SearchScreenLambdas.addPastEntryLabel, false);
    public static final ComposableLambda editTextLambda = new ComposableLambda(2075347864, SearchScreenLambdas.permanentRemovalText, false);

    public static final ComposableLambda deleteEntryLambda = new ComposableLambda(1657771296, SearchDialogLambdas.deleteEntry, false);
    public static final ComposableLambda deleteEntryIconLambda = new ComposableLambda(1388605918, SearchDialogLambdas.deleteEntryIcon, false);
    public static final ComposableLambda deleteEntryTitleLambda = new ComposableLambda(-2085036743, SearchScreenLambdas.deleteEntryTitle, false);

    /**
     * Wraps index 4, the "Search notes..." text.
     */
    public static final ComposableLambda searchIconLambda = new ComposableLambda(1678113060, SearchScreenLambdas.searchIcon, false);

    /**
     * Wraps index 6, the Clear search icon.
     */
    public static final ComposableLambda moreLambda = new ComposableLambda(-2029782934, SearchScreenLambdas.backIcon, false);
    public static final ComposableLambda deleteMessageLambda = new ComposableLambda(-554156733, SearchDialogLambdas.deleteMessage, false);
    public static final ComposableLambda confirmLambda = new ComposableLambda(-457986501, SearchDialogLambdas.confirm, false);
    public static final ComposableLambda dismissLambda = new ComposableLambda(-1771816387, SearchDialogLambdas.dismiss, false);

    /**
     * Wraps index 12, served by the default branch.
     */
    public static final ComposableLambda fallbackLambda = new ComposableLambda(879357682, SearchScreenLambdas.fallbackIcon, false);
}
