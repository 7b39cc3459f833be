package com.quasafen.android;

/**
 * View ids reached as {@code Ids.x}, {@code Ids.ViewIds.x} or, imported, {@code ViewIds.x}. Each field
 * is the R.id value of the same name.
 */
public final class Ids {

    private Ids() {
    }

    public static final int focusableView = R.id.focusableView;
    public static final int selectStateButton = R.id.selectStateButton;
    public static final int selectTopicButton = R.id.selectTopicButton;
    public static final int ticketDescriptionEditText = R.id.ticketDescriptionEditText;
    public static final int ticketFormAttachFile = R.id.ticketFormAttachFile;
    public static final int ticketFormRecycler = R.id.ticketFormRecycler;
    public static final int ticketSubmitButton = R.id.ticketSubmitButton;

    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int categoryButton1 = R.id.categoryButton1;
        public static final int categoryButton2 = R.id.categoryButton2;
        public static final int categoryHeader = R.id.categoryHeader;
        public static final int closedTicketsButton = R.id.closedTicketsButton;
        public static final int connectEmailFaq = R.id.connectEmailFaq;
        public static final int continueButton = R.id.continueButton;
        public static final int createTicketButton = R.id.createTicketButton;
        public static final int deleteReceiptButton = R.id.deleteReceiptButton;
        public static final int detailsContainer = R.id.detailsContainer;
        public static final int emailConnectLogo = R.id.emailConnectLogo;
        public static final int emailConnectPassword = R.id.emailConnectPassword;
        public static final int emailConnectPrivacyPolicyLink = R.id.emailConnectPrivacyPolicyLink;
        public static final int emailConnectSignIn = R.id.emailConnectSignIn;
        public static final int emailConnectTitle = R.id.emailConnectTitle;
        public static final int emailConnectUsername = R.id.emailConnectUsername;
        public static final int emailConnectionTrademark = R.id.emailConnectionTrademark;
        public static final int emailEditText = R.id.emailEditText;
        public static final int gateButton = R.id.gateButton;
        public static final int gateDismiss = R.id.gateDismiss;
        public static final int goose1 = R.id.goose1;
        public static final int goose2 = R.id.goose2;
        public static final int goose3 = R.id.goose3;
        public static final int goose4 = R.id.goose4;
        public static final int goosePointsText1 = R.id.goosePointsText1;
        public static final int goosePointsText2 = R.id.goosePointsText2;
        public static final int goosePointsText3 = R.id.goosePointsText3;
        public static final int goosePointsText4 = R.id.goosePointsText4;
        public static final int gooseSubtitle = R.id.gooseSubtitle;
        public static final int gooseTitle = R.id.gooseTitle;
        public static final int helpdeskEmptyMessage = R.id.helpdeskEmptyMessage;
        public static final int helpdeskEmptyPlaceholder = R.id.helpdeskEmptyPlaceholder;
        public static final int helpdeskTicketRecycler = R.id.helpdeskTicketRecycler;
        public static final int helpdeskUserIdText = R.id.helpdeskUserIdText;
        public static final int invalidEmailText = R.id.invalidEmailText;
        public static final int merchantEditText = R.id.merchantEditText;
        public static final int miniGameButtonContainer = R.id.miniGameButtonContainer;
        public static final int miniGameDoneButton = R.id.miniGameDoneButton;
        public static final int miniGameShareButton = R.id.miniGameShareButton;
        public static final int notesEditText = R.id.notesEditText;
        public static final int notesSizeText = R.id.notesSizeText;
        public static final int openTicketsButton = R.id.openTicketsButton;
        public static final int pinataButton = R.id.pinataButton;
        public static final int pinataImage = R.id.pinataImage;
        public static final int pinataSubtitle = R.id.pinataSubtitle;
        public static final int pinataTitle = R.id.pinataTitle;
        public static final int pointsActivityButton = R.id.pointsActivityButton;
        public static final int pointsBackground = R.id.pointsBackground;
        public static final int pointsText = R.id.pointsText;
        public static final int prizeText = R.id.prizeText;
        public static final int registerEmailText = R.id.registerEmailText;
        public static final int registerEmailTitle = R.id.registerEmailTitle;
        public static final int registerHelpdeskNote = R.id.registerHelpdeskNote;
        public static final int registerHelpdeskNote2 = R.id.registerHelpdeskNote2;
        public static final int registerNeedSupportButton = R.id.registerNeedSupportButton;
        public static final int resubmitButton = R.id.resubmitButton;
        public static final int resubmitDateButton = R.id.resubmitDateButton;
        public static final int resubmitDateContainer = R.id.resubmitDateContainer;
        public static final int resubmitDatePicker = R.id.resubmitDatePicker;
        public static final int resubmitDatePickerContainer = R.id.resubmitDatePickerContainer;
        public static final int resubmitScrollView = R.id.resubmitScrollView;
        public static final int retakeButton = R.id.retakeButton;
        public static final int retakeButtonNote = R.id.retakeButtonNote;
        public static final int retakenReceiptContainer = R.id.retakenReceiptContainer;
        public static final int retakenReceiptName = R.id.retakenReceiptName;
        public static final int rewardCategoryImage = R.id.rewardCategoryImage;
        public static final int rewardDescription = R.id.rewardDescription;
        public static final int rewardDrawingInfo = R.id.rewardDrawingInfo;
        public static final int rewardEntriesInfo = R.id.rewardEntriesInfo;
        public static final int rewardImage = R.id.rewardImage;
        public static final int rewardName = R.id.rewardName;
        public static final int rewardSubtitle = R.id.rewardSubtitle;
        public static final int rewardSweepsRules = R.id.rewardSweepsRules;
        public static final int rewardsContainer = R.id.rewardsContainer;
        public static final int rewardsGate = R.id.rewardsGate;
        public static final int secondaryConnectionContainer = R.id.secondaryConnectionContainer;
        public static final int secondaryConnectionNote = R.id.secondaryConnectionNote;
        public static final int secondarySwitch = R.id.secondarySwitch;
        public static final int selectItemRecycler = R.id.selectItemRecycler;
        public static final int subText = R.id.subText;
        public static final int termsAndPrivacyText = R.id.termsAndPrivacyText;
        public static final int totalEditText = R.id.totalEditText;
        public static final int unitText = R.id.unitText;
        public static final int winText = R.id.winText;
    }
}
