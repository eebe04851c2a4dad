/*
 * Supplies thirteen content bodies as shared singletons; a body's index, fixed at construction,
 * picks one branch of invoke, which receives the Composer and a change word. Every branch except
 * index 3 draws either one text through ButtonComponents.text or one icon through
 * IconButtonContent.icon. Each branch skips its work by jumping to the group end when the change
 * word and the composer both allow skipping. Index 5 alone keeps state, building its vector icon
 * once and storing it in CachedIcons.searchIcon for reuse.
 */
package app.calendar;

import app.core.ButtonComponents;
import app.core.IconButtonContent;
import app.core.ContentColor;
import app.core.ContentColorLocal;

import runtime.PathBuilder;

import runtime.Composer;

import app.tagedit.NotesIcons;

import iconcache.CachedIcons;

import java.util.ArrayList;

import graphics.SolidColorBrush;
import graphics.BlackColor;

import vector.DefaultIconTint;
import vector.ImageVectorBuilder;
import vector.ImageVectorHolder;
import vector.PathSegmentArgs;

import stdlib.Unit;

import ui.ThemeRefs;

import iconset.LabelComposables;

import app.ui.compose2.UiHelpersKt;

import functions.ComposableFunction2;

/**
 * Composable content bodies shared through singletons; {@link #index} selects the body that
 * {@link #invoke} runs.
 */
public final class SearchScreenLambdas implements ComposableFunction2 {

    public static final SearchScreenLambdas historyLabel = new SearchScreenLambdas(0);

    public static final SearchScreenLambdas deleteLabel = new SearchScreenLambdas(1);

    public static final SearchScreenLambdas themedIcon = new SearchScreenLambdas(2);

    public static final SearchScreenLambdas searchLabel = new SearchScreenLambdas(3);

    /**
     * Index 4 renders the text "Search notes...", not an icon.
     */
    public static final SearchScreenLambdas searchIcon = new SearchScreenLambdas(4);

    /**
     * Index 5 draws the cached Filled.Search vector with the description Search.
     */
    public static final SearchScreenLambdas clearSearchLabel = new SearchScreenLambdas(5);

    /**
     * Index 6 draws the clear icon described as "Clear search".
     */
    public static final SearchScreenLambdas backIcon = new SearchScreenLambdas(6);

    /**
     * Index 7 draws the back icon described as "Back".
     */
    public static final SearchScreenLambdas addPastEntryIcon = new SearchScreenLambdas(7);

    /**
     * Index 8 draws an add icon described as "Add past entry", not a text label.
     */
    public static final SearchScreenLambdas addPastEntryLabel = new SearchScreenLambdas(8);

    public static final SearchScreenLambdas deleteEntryTitle = new SearchScreenLambdas(9);

    public static final SearchScreenLambdas permanentRemovalText = new SearchScreenLambdas(10);

    /**
     * Index 11 renders the text "Edit".
     */
    public static final SearchScreenLambdas editLabel = new SearchScreenLambdas(11);

    /**
     * Index 12 draws the fallback icon with no content description.
     */
    public static final SearchScreenLambdas fallbackIcon = new SearchScreenLambdas(12);

    /**
     * Chosen at construction; any value other than 0 to 11 takes the default branch.
     */
    public final int index;

    public SearchScreenLambdas(int index) {
        this.index = index;
    }

    /**
     * arg0 must be a Composer and arg1 a Number; both are cast inside each branch, so a wrong type
     * fails with ClassCastException once a branch runs.
     */
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Read once before the switch; only branches 5 and 6 use it, as the base passed to c_2.j
        // with 20.
        ThemeRefs modifier = ThemeRefs.INSTANCE;
        switch (index) {
            case 0: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                // The body runs unless the low two bits of changed equal 2 and the composer is
                // skipping; for example, changed 6 has low bits 2, so a skipping composer jumps to
                // the group end, while changed 5 (low bits 1) always renders.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Only the literal text varies across the text branches; every other argument,
                    // including the trailing 6, 0 and 131070, is identical in all of them.
                    ButtonComponents.text("History", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ButtonComponents.text("Delete", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 2: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // The tint is the iconTint of the ContentColor currently provided under
                    // ContentColorLocal.key, so this icon follows the surrounding content colour;
                    // the other icon branches pass 0L.
                    IconButtonContent.icon(LabelComposables.themedIcon(), null, null, ((ContentColor) composer.consume(ContentColorLocal.key)).iconTint, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 3: {
                // Empty content: only honours the skip request.
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 4: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ButtonComponents.text("Search notes...", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 5: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ImageVectorHolder icon = CachedIcons.searchIcon;
                    // First use builds the icon and stores it in CachedIcons.searchIcon; later
                    // calls go straight to drawing the stored holder.
                    if (icon == null) {
                        ImageVectorBuilder iconBuilder = new ImageVectorBuilder("Filled.Search", false);
                        int defaultTint = DefaultIconTint.value;
                        SolidColorBrush DefaultTintBrush = new SolidColorBrush(BlackColor.value);
                        PathBuilder pathBuilder = new PathBuilder(2, false);
                        pathBuilder.moveTo(15.5F, 14.0F);
                        pathBuilder.horizontalLineToRelative(-0.79F);
                        pathBuilder.lineToRelative(-0.28F, -0.27F);
                        // nodes is the builder's own list, so segments added to it directly are
                        // interleaved in call order with the builder's methods; moving any of
                        // these lines changes the path.
                        ArrayList nodes = pathBuilder.nodes;
                        nodes.add(new PathSegmentArgs(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5F));
                        nodes.add(new PathSegmentArgs(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F));
                        pathBuilder.reflectiveCurveTo(3.0F, 5.91F, 3.0F, 9.5F);
                        pathBuilder.reflectiveCurveTo(5.91F, 16.0F, 9.5F, 16.0F);
                        pathBuilder.curveToRelative(1.61F, 0.0F, 3.09F, -0.59F, 4.23F, -1.57F);
                        pathBuilder.lineToRelative(0.27F, 0.28F);
                        pathBuilder.verticalLineToRelative(0.79F);
                        pathBuilder.lineToRelative(5.0F, 4.99F);
                        pathBuilder.lineTo(20.49F, 19.0F);
                        pathBuilder.lineToRelative(-4.99F, -5.0F);
                        // The first close ends the outer outline; the second subpath starts at the
                        // moveTo below.
                        pathBuilder.close();
                        pathBuilder.moveTo(9.5F, 14.0F);
                        nodes.add(new PathSegmentArgs(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F));
                        pathBuilder.reflectiveCurveTo(7.01F, 5.0F, 9.5F, 5.0F);
                        pathBuilder.reflectiveCurveTo(14.0F, 7.01F, 14.0F, 9.5F);
                        pathBuilder.reflectiveCurveTo(11.99F, 14.0F, 9.5F, 14.0F);
                        pathBuilder.close();
                        // The path is painted with a solid brush of BlackColor.value.
                        ImageVectorBuilder.addPath(iconBuilder, nodes, DefaultTintBrush);
                        ImageVectorHolder built = iconBuilder.build();
                        // Caching before drawing means a second invocation, even in the same
                        // composition, reuses this holder instead of rebuilding it.
                        CachedIcons.searchIcon = built;
                        icon = built;
                    }
                    // Shares its modifier and the flags 432 and 0b1000 with branch 6; the inner
                    // break leaves the switch before the outer one is reached.
                    IconButtonContent.icon(icon, "Search", androidx.compose.foundation.layout.c_2.j(modifier, 20), 0L, composer, 432, 0b1000);
                    break;
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 6: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    IconButtonContent.icon(UiHelpersKt.clearIcon(), "Clear search", androidx.compose.foundation.layout.c_2.j(modifier, 20), 0L, composer, 432, 0b1000);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 7: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Branches 7, 8 and the default pass null as modifier and 0b1100 as the last
                    // flags, unlike 5 and 6, which pass 0b1000 and a modifier.
                    IconButtonContent.icon(NotesIcons.backIcon(), "Back", null, 0L, composer, 48, 0b1100);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 8: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    IconButtonContent.icon(NotesIcons.addIcon(), "Add past entry", null, 0L, composer, 48, 0b1100);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 9: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ButtonComponents.text("Delete entry?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 10: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ButtonComponents.text("This entry will be permanently removed.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 11: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ButtonComponents.text("Edit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                Composer composer = (Composer) arg0;
                int changed = ((Number) arg1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Reached by index 12 and by any other value not matched above; the icon has
                    // no content description.
                    IconButtonContent.icon(NotesIcons.fallbackIcon(), null, null, 0L, composer, 48, 0b1100);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        // Every branch, including skipped ones, returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }

}
