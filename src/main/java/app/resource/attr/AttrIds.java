/*
 * Holds 278 int constants under fixed names and nothing else, with no methods and no instance
 * state, so other code only reads them as AttrIds.someName. The fields are listed in
 * case-sensitive ASCII order of their names, and the values rise in step with that order, from
 * 2130968576 on the first field to 2130969589 on the last. The values are not contiguous: that
 * span covers 1014 numbers for only 278 fields. Code must therefore look a value up by name rather
 * than derive it from a position or from a neighbouring value.
 */
package app.resource.attr;

/**
 * Final, so it cannot be subclassed, and every member is static, so no instance is needed. Each
 * field is a compile-time constant that javac copies into every class that reads it. Editing a
 * value here therefore has no effect on callers that are already compiled until they are rebuilt
 * too.
 */
public final class AttrIds {
    /**
     * The first and smallest value. The eleven actionBar fields that follow run from 2130968576 to
     * 2130968586 with no gap. That only happens because these names sit next to each other in sort
     * order; the class does not check it.
     */
    public static final int actionBarDivider = 2130968576;
    public static final int actionBarItemBackground = 2130968577;
    public static final int actionBarPopupTheme = 2130968578;
    public static final int actionBarSize = 2130968579;
    public static final int actionBarSplitStyle = 2130968580;
    public static final int actionBarStyle = 2130968581;
    public static final int actionBarTabBarStyle = 2130968582;
    public static final int actionBarTabStyle = 2130968583;
    public static final int actionBarTabTextStyle = 2130968584;
    public static final int actionBarTheme = 2130968585;
    public static final int actionBarWidgetTheme = 2130968586;
    public static final int actionButtonStyle = 2130968587;
    public static final int actionDropDownStyle = 2130968588;
    public static final int actionLayout = 2130968589;
    public static final int actionMenuTextAppearance = 2130968590;
    public static final int actionMenuTextColor = 2130968591;
    public static final int actionModeBackground = 2130968592;
    public static final int actionModeCloseButtonStyle = 2130968593;
    public static final int actionModeCloseDrawable = 2130968594;
    public static final int actionModeCopyDrawable = 2130968595;
    public static final int actionModeCutDrawable = 2130968596;
    public static final int actionModeFindDrawable = 2130968597;
    public static final int actionModePasteDrawable = 2130968598;
    public static final int actionModePopupWindowStyle = 2130968599;
    public static final int actionModeSelectAllDrawable = 2130968600;
    public static final int actionModeShareDrawable = 2130968601;
    public static final int actionModeSplitBackground = 2130968602;
    public static final int actionModeStyle = 2130968603;
    public static final int actionModeWebSearchDrawable = 2130968604;
    public static final int actionOverflowButtonStyle = 2130968605;
    public static final int actionOverflowMenuStyle = 2130968606;
    public static final int actionProviderClass = 2130968607;
    /**
     * A gap appears here. actionProviderClass holds 2130968607 and this field holds 2130968609, so
     * 2130968608 belongs to no field, and arithmetic such as previous + 1 would give a number that
     * matches none of these names.
     */
    public static final int actionViewClass = 2130968609;
    public static final int activityChooserViewStyle = 2130968610;
    public static final int alertDialogButtonGroupStyle = 2130968613;
    public static final int alertDialogCenterButtons = 2130968614;
    public static final int alertDialogStyle = 2130968615;
    public static final int alertDialogTheme = 2130968616;
    public static final int allowStacking = 2130968617;
    public static final int alpha = 2130968618;
    public static final int alphabeticModifiers = 2130968619;
    /**
     * The step from alphabeticModifiers (2130968619) to arrowHeadLength (2130968629) is ten,
     * leaving nine numbers between adjacent names that no field holds.
     */
    public static final int arrowHeadLength = 2130968629;
    public static final int arrowShaftLength = 2130968630;
    public static final int autoCompleteTextViewStyle = 2130968633;
    public static final int autoSizeMaxTextSize = 2130968634;
    public static final int autoSizeMinTextSize = 2130968635;
    public static final int autoSizePresetSizes = 2130968636;
    public static final int autoSizeStepGranularity = 2130968637;
    public static final int autoSizeTextType = 2130968638;
    /**
     * Adjacent names can still be far apart in value: background is 2130968643 and backgroundSplit
     * is 2130968650, seven apart.
     */
    public static final int background = 2130968643;
    public static final int backgroundSplit = 2130968650;
    public static final int backgroundStacked = 2130968651;
    /**
     * backgroundTint and backgroundTintMode differ by exactly one (2130968652, 2130968653). The
     * same one-step spacing holds for every other ...Tint and ...TintMode pair here: buttonTint,
     * drawableTint, iconTint, thumbTint, tickMarkTint, trackTint and tint. It comes only from each
     * pair sitting side by side in sort order, so no code should compute one value of a pair from
     * the other.
     */
    public static final int backgroundTint = 2130968652;
    public static final int backgroundTintMode = 2130968653;
    public static final int barLength = 2130968657;
    public static final int borderlessButtonStyle = 2130968674;
    public static final int buttonBarButtonStyle = 2130968695;
    public static final int buttonBarNegativeButtonStyle = 2130968696;
    public static final int buttonBarNeutralButtonStyle = 2130968697;
    public static final int buttonBarPositiveButtonStyle = 2130968698;
    public static final int buttonBarStyle = 2130968699;
    public static final int buttonCompat = 2130968700;
    public static final int buttonGravity = 2130968701;
    public static final int buttonIconDimen = 2130968702;
    public static final int buttonPanelSideLayout = 2130968703;
    public static final int buttonStyle = 2130968704;
    public static final int buttonStyleSmall = 2130968705;
    public static final int buttonTint = 2130968706;
    public static final int buttonTintMode = 2130968707;
    public static final int checkboxStyle = 2130968717;
    public static final int checkedTextViewStyle = 2130968724;
    public static final int closeIcon = 2130968757;
    public static final int closeItemLayout = 2130968764;
    public static final int collapseContentDescription = 2130968765;
    public static final int collapseIcon = 2130968766;
    /**
     * As constant expressions, these fields may serve as case labels in a switch. Because the
     * values strictly rise, no two are equal, so no two labels collide; a duplicated value added
     * later would make such a switch fail to compile.
     */
    public static final int color = 2130968769;
    public static final int colorAccent = 2130968770;
    public static final int colorBackgroundFloating = 2130968771;
    public static final int colorButtonNormal = 2130968772;
    public static final int colorControlActivated = 2130968773;
    public static final int colorControlHighlight = 2130968774;
    public static final int colorControlNormal = 2130968775;
    public static final int colorError = 2130968776;
    public static final int colorPrimary = 2130968783;
    public static final int colorPrimaryDark = 2130968784;
    public static final int colorSwitchThumbNormal = 2130968790;
    public static final int commitIcon = 2130968791;
    public static final int contentDescription = 2130968799;
    public static final int contentInsetEnd = 2130968800;
    public static final int contentInsetEndWithActions = 2130968801;
    public static final int contentInsetLeft = 2130968802;
    public static final int contentInsetRight = 2130968803;
    public static final int contentInsetStart = 2130968804;
    public static final int contentInsetStartWithNavigation = 2130968805;
    public static final int controlBackground = 2130968813;
    public static final int customNavigationLayout = 2130968842;
    public static final int defaultQueryHint = 2130968851;
    public static final int dialogCornerRadius = 2130968857;
    public static final int dialogPreferredPadding = 2130968858;
    public static final int dialogTheme = 2130968859;
    public static final int displayOptions = 2130968861;
    public static final int divider = 2130968862;
    public static final int dividerHorizontal = 2130968863;
    public static final int dividerPadding = 2130968864;
    public static final int dividerVertical = 2130968865;
    /**
     * The nine drawable...Compat and drawableTint/drawableSize fields through drawableTopCompat
     * occupy the unbroken run 2130968870 to 2130968878.
     */
    public static final int drawableBottomCompat = 2130968870;
    public static final int drawableEndCompat = 2130968871;
    public static final int drawableLeftCompat = 2130968872;
    public static final int drawableRightCompat = 2130968873;
    public static final int drawableSize = 2130968874;
    public static final int drawableStartCompat = 2130968875;
    public static final int drawableTint = 2130968876;
    public static final int drawableTintMode = 2130968877;
    public static final int drawableTopCompat = 2130968878;
    public static final int drawerArrowStyle = 2130968879;
    /**
     * The order is case-sensitive ASCII, where uppercase 'D' (68) sorts before lowercase 'd'
     * (100). That is why dropDownListViewStyle (2130968880) comes before
     * dropdownListPreferredItemHeight (2130968881).
     */
    public static final int dropDownListViewStyle = 2130968880;
    public static final int dropdownListPreferredItemHeight = 2130968881;
    public static final int editTextBackground = 2130968883;
    public static final int editTextColor = 2130968884;
    public static final int editTextStyle = 2130968885;
    public static final int elevation = 2130968886;
    public static final int expandActivityOverflowButtonDrawable = 2130968906;
    public static final int firstBaselineToTopHeight = 2130968930;
    /**
     * The eleven fields from font to fontWeight fill the unbroken run 2130968951 to 2130968961.
     */
    public static final int font = 2130968951;
    public static final int fontFamily = 2130968952;
    public static final int fontProviderAuthority = 2130968953;
    public static final int fontProviderCerts = 2130968954;
    public static final int fontProviderFetchStrategy = 2130968955;
    public static final int fontProviderFetchTimeout = 2130968956;
    public static final int fontProviderPackage = 2130968957;
    public static final int fontProviderQuery = 2130968958;
    public static final int fontStyle = 2130968959;
    public static final int fontVariationSettings = 2130968960;
    public static final int fontWeight = 2130968961;
    public static final int gapBetweenBars = 2130968964;
    public static final int goIcon = 2130968967;
    public static final int height = 2130968985;
    public static final int hideOnContentScroll = 2130968991;
    public static final int homeAsUpIndicator = 2130968999;
    public static final int homeLayout = 2130969000;
    public static final int icon = 2130969003;
    public static final int iconTint = 2130969009;
    public static final int iconTintMode = 2130969010;
    /**
     * iconifiedByDefault (2130969011) comes after iconTintMode (2130969010) for the same
     * case-sensitive reason: uppercase 'T' sorts before lowercase 'i'.
     */
    public static final int iconifiedByDefault = 2130969011;
    public static final int imageButtonStyle = 2130969012;
    public static final int indeterminateProgressStyle = 2130969013;
    public static final int initialActivityCount = 2130969014;
    public static final int isLightTheme = 2130969017;
    public static final int itemPadding = 2130969027;
    public static final int lastBaselineToBottomHeight = 2130969049;
    public static final int layout = 2130969050;
    /**
     * The step from layout (2130969050) to lineHeight (2130969124) is 74, the widest gap between
     * neighbouring fields in this class.
     */
    public static final int lineHeight = 2130969124;
    /**
     * The fifteen list... fields, down to listPreferredItemPaddingStart, fill the unbroken run
     * 2130969126 to 2130969140. The next field, logo, jumps to 2130969142.
     */
    public static final int listChoiceBackgroundIndicator = 2130969126;
    public static final int listChoiceIndicatorMultipleAnimated = 2130969127;
    public static final int listChoiceIndicatorSingleAnimated = 2130969128;
    public static final int listDividerAlertDialog = 2130969129;
    public static final int listItemLayout = 2130969130;
    public static final int listLayout = 2130969131;
    public static final int listMenuViewStyle = 2130969132;
    public static final int listPopupWindowStyle = 2130969133;
    public static final int listPreferredItemHeight = 2130969134;
    public static final int listPreferredItemHeightLarge = 2130969135;
    public static final int listPreferredItemHeightSmall = 2130969136;
    public static final int listPreferredItemPaddingEnd = 2130969137;
    public static final int listPreferredItemPaddingLeft = 2130969138;
    public static final int listPreferredItemPaddingRight = 2130969139;
    public static final int listPreferredItemPaddingStart = 2130969140;
    public static final int logo = 2130969142;
    public static final int logoDescription = 2130969143;
    public static final int maxButtonHeight = 2130969166;
    public static final int measureWithLargestChild = 2130969203;
    public static final int menu = 2130969204;
    public static final int multiChoiceItemLayout = 2130969236;
    public static final int navigationContentDescription = 2130969237;
    public static final int navigationIcon = 2130969238;
    public static final int navigationMode = 2130969239;
    public static final int numericModifiers = 2130969245;
    public static final int overlapAnchor = 2130969254;
    public static final int paddingBottomNoButtons = 2130969256;
    public static final int paddingEnd = 2130969258;
    public static final int paddingStart = 2130969261;
    public static final int paddingTopNoTitle = 2130969262;
    public static final int panelBackground = 2130969263;
    public static final int panelMenuListTheme = 2130969264;
    public static final int panelMenuListWidth = 2130969265;
    public static final int popupMenuStyle = 2130969287;
    public static final int popupTheme = 2130969288;
    public static final int popupWindowStyle = 2130969289;
    public static final int preserveIconSpacing = 2130969293;
    public static final int progressBarPadding = 2130969300;
    public static final int progressBarStyle = 2130969301;
    public static final int queryBackground = 2130969314;
    public static final int queryHint = 2130969315;
    public static final int radioButtonStyle = 2130969316;
    /**
     * A field added here, as in any other spot, keeps the name-and-value order only if its name
     * sorts between its neighbours and its value lies strictly between theirs. Nothing in the
     * class checks either condition.
     */
    public static final int ratingBarStyle = 2130969321;
    public static final int ratingBarStyleIndicator = 2130969322;
    public static final int ratingBarStyleSmall = 2130969323;
    public static final int searchHintIcon = 2130969354;
    public static final int searchIcon = 2130969355;
    public static final int searchViewStyle = 2130969356;
    public static final int seekBarStyle = 2130969357;
    public static final int selectableItemBackground = 2130969358;
    public static final int selectableItemBackgroundBorderless = 2130969359;
    public static final int showAsAction = 2130969366;
    public static final int showDividers = 2130969367;
    public static final int showText = 2130969370;
    public static final int showTitle = 2130969371;
    public static final int singleChoiceItemLayout = 2130969377;
    public static final int spinBars = 2130969386;
    public static final int spinnerDropDownItemStyle = 2130969387;
    public static final int spinnerStyle = 2130969388;
    public static final int splitTrack = 2130969389;
    public static final int srcCompat = 2130969390;
    /**
     * The only name containing underscores. References elsewhere use the field names exactly as
     * written, so renaming any field breaks compilation of every class that uses it.
     */
    public static final int state_above_anchor = 2130969405;
    public static final int subMenuArrow = 2130969421;
    public static final int submitBackground = 2130969422;
    public static final int subtitle = 2130969423;
    public static final int subtitleTextAppearance = 2130969424;
    public static final int subtitleTextColor = 2130969425;
    public static final int subtitleTextStyle = 2130969426;
    public static final int suggestionRowLayout = 2130969430;
    public static final int switchMinWidth = 2130969432;
    public static final int switchPadding = 2130969433;
    public static final int switchStyle = 2130969434;
    public static final int switchTextAppearance = 2130969435;
    public static final int textAllCaps = 2130969467;
    /**
     * The textAppearance... fields are not contiguous. After 2130969478 the run skips 2130969479
     * and 2130969483, so even names sharing a long prefix cannot be assumed to be spaced one
     * apart.
     */
    public static final int textAppearanceLargePopupMenu = 2130969478;
    public static final int textAppearanceListItem = 2130969480;
    public static final int textAppearanceListItemSecondary = 2130969481;
    public static final int textAppearanceListItemSmall = 2130969482;
    public static final int textAppearancePopupMenuHeader = 2130969484;
    public static final int textAppearanceSearchResultSubtitle = 2130969485;
    public static final int textAppearanceSearchResultTitle = 2130969486;
    public static final int textAppearanceSmallPopupMenu = 2130969487;
    public static final int textColorAlertDialogListItem = 2130969490;
    public static final int textColorSearchUrl = 2130969491;
    public static final int textLocale = 2130969495;
    public static final int theme = 2130969503;
    public static final int thickness = 2130969505;
    public static final int thumbTextPadding = 2130969509;
    public static final int thumbTint = 2130969510;
    public static final int thumbTintMode = 2130969511;
    public static final int tickMark = 2130969515;
    public static final int tickMarkTint = 2130969516;
    public static final int tickMarkTintMode = 2130969517;
    public static final int tint = 2130969519;
    public static final int tintMode = 2130969520;
    public static final int title = 2130969521;
    public static final int titleMargin = 2130969523;
    public static final int titleMarginBottom = 2130969524;
    public static final int titleMarginEnd = 2130969525;
    public static final int titleMarginStart = 2130969526;
    public static final int titleMarginTop = 2130969527;
    /**
     * titleMargins (2130969528) comes after titleMarginTop (2130969527) rather than directly after
     * titleMargin. This is because the uppercase first letters of Bottom, End, Start and Top all
     * sort before lowercase 's'.
     */
    public static final int titleMargins = 2130969528;
    public static final int titleTextAppearance = 2130969529;
    public static final int titleTextColor = 2130969530;
    public static final int titleTextStyle = 2130969531;
    public static final int toolbarNavigationButtonStyle = 2130969534;
    public static final int toolbarStyle = 2130969535;
    public static final int tooltipForegroundColor = 2130969536;
    public static final int tooltipFrameBackground = 2130969537;
    public static final int tooltipText = 2130969539;
    public static final int track = 2130969544;
    public static final int trackTint = 2130969549;
    public static final int trackTintMode = 2130969550;
    public static final int ttcIndex = 2130969559;
    public static final int viewInflaterClass = 2130969571;
    public static final int voiceIcon = 2130969573;
    /**
     * The ten window... fields that close the class fill the unbroken run 2130969580 to
     * 2130969589.
     */
    public static final int windowActionBar = 2130969580;
    public static final int windowActionBarOverlay = 2130969581;
    public static final int windowActionModeOverlay = 2130969582;
    public static final int windowFixedHeightMajor = 2130969583;
    public static final int windowFixedHeightMinor = 2130969584;
    public static final int windowFixedWidthMajor = 2130969585;
    public static final int windowFixedWidthMinor = 2130969586;
    public static final int windowMinWidthMajor = 2130969587;
    public static final int windowMinWidthMinor = 2130969588;
    /**
     * The last and largest value. All values are positive and fit in an int, leaving 2147483647 −
     * 2130969589 = 16514058 of headroom, so adding a larger offset to any of them overflows into
     * negative numbers.
     */
    public static final int windowNoTitle = 2130969589;
}
