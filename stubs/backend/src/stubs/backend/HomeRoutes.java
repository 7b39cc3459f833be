/*
 * Part of the stand-in for the app's web service (see StubBackend): the home screen's endpoints.
 * The cards (punch cards filled from the user's receipts, then the sweepstakes card), the
 * sweepstake, the mini games a device may play and the game result that marks one played and
 * credits its prize, and the home part of the init data (points header state, promo card,
 * referral link). Tests change a device's HomeState to reach the other states.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes {
    public static final int TYPE_RECEIPTS = 2;
    public static final int TYPE_SWEEPS = 3;
    public static final int SWEEPS_CARD_ID = 99;

    /**
     * What the home screen shows one device. A null field takes the value registration gives (the
     * account type then comes from RewardsRoutes).
     */
    public static class HomeState {
        public Boolean pointsEnabled;
        public Integer accountType;
        public Integer registrationStatus;
        public JsonObject promoCard;
        public String cardToken;
        public String inviteLink;
        public int punchCards = 1;
        /** Points won by a device with no registered user. */
        public int points;
        /** Sweepstake entries won in games. */
        public int sweepsEntries;
        public final List<Game> games = new ArrayList<>();

        public Game addGame(int id, int gameType, int points, int rewardType) {
            Game game = new Game();
            game.id = id;
            game.gameType = gameType;
            game.points = points;
            game.rewardType = rewardType;
            games.add(game);
            return game;
        }
    }

    /** A mini game: type 1 the geese, 2 the pinata; reward type 1 pays sweepstake entries. */
    public static class Game {
        public int id;
        public int gameType;
        public int points;
        public int rewardType;
        public boolean played;
    }

    private final Map<Integer, HomeState> states = new HashMap<>();

    HomeRoutes(StubBackend backend) {
        backend.route("GET", "/Operations.svc/ClientUser/{DeviceID}/CardsData", true, this::cardsData);
        backend.route("GET", "/Operations.svc/ClientUser/{DeviceID}/SweepsData", true, this::sweepsData);
        backend.route("GET", "/Operations.svc/ClientUser/{DeviceID}/UserGames", true, this::userGames);
        backend.route("POST", "/Operations.svc/Games/{DeviceID}/UserGames", true, this::addUserGame);
    }

    public synchronized HomeState state(int deviceId) {
        return states.computeIfAbsent(deviceId, id -> new HomeState());
    }

    /** The home fields of the InitializeApp answer. */
    synchronized void addInitData(StubBackend.Device device, JsonObject data) {
        HomeState state = state(device.id);
        boolean registered = device.user != null;
        data.addProperty("PointsEnabled", state.pointsEnabled != null ? state.pointsEnabled : true);
        if (state.accountType != null) {
            data.addProperty("AccountType", state.accountType);
        }
        data.addProperty("RegistrationStatus", state.registrationStatus != null ? state.registrationStatus : registered ? 1 : 4);
        data.addProperty("CardToken", state.cardToken);
        if (!registered) {
            data.addProperty("Points", state.points);
        }
        if (state.inviteLink != null) {
            JsonObject invite = new JsonObject();
            invite.addProperty("Link", state.inviteLink);
            JsonObject referral = new JsonObject();
            referral.add("Invite", invite);
            data.add("Referral", referral);
        }
        data.add("PromoCard", state.promoCard != null ? state.promoCard : registered ? null : registerPromo());
    }

    // Until the device registers, the promo card asks it to.
    private static JsonObject registerPromo() {
        JsonObject promo = new JsonObject();
        promo.addProperty("Title", "Unlock your rewards");
        promo.addProperty("Message", "Register to turn your points into rewards and to enter the sweepstake.");
        promo.addProperty("ButtonText", "Register now");
        promo.addProperty("Status", 3);
        promo.addProperty("Active", true);
        return promo;
    }

    private HomeState own(StubBackend.Call call) {
        if (call.device.id != call.pathInt("DeviceID")) {
            throw new StubBackend.HttpError(403, "DeviceID does not belong to the session");
        }
        return state(call.device.id);
    }

    private static List<StubBackend.Receipt> receipts(StubBackend.Call call) {
        return call.device.user == null ? new ArrayList<>() : call.device.user.receipts;
    }

    // Receipts in review (status 2) and accepted ones (3) take the punches in order; enough cards
    // are listed that one punch is always left empty.
    private Object cardsData(StubBackend.Call call) {
        HomeState state = own(call);
        List<StubBackend.Receipt> punched = new ArrayList<>();
        for (StubBackend.Receipt receipt : receipts(call)) {
            if (receipt.status == ReceiptsRoutes.PROCESSING || receipt.status == ReceiptsRoutes.VALID) {
                punched.add(receipt);
            }
        }
        int pending = 0;
        JsonArray cards = new JsonArray();
        int cardCount = Math.max(state.punchCards, punched.size() / 4 + 1);
        for (int c = 0; c < cardCount; c++) {
            JsonObject card = new JsonObject();
            card.addProperty("ID", c + 1);
            card.addProperty("Type", TYPE_RECEIPTS);
            JsonArray punches = new JsonArray();
            int total = 0;
            for (int i = 0; i < 4; i++) {
                JsonObject punch = new JsonObject();
                punch.addProperty("PunchID", (c + 1) * 10 + i + 1);
                punch.addProperty("PunchIndex", i);
                int n = c * 4 + i;
                if (n < punched.size()) {
                    StubBackend.Receipt receipt = punched.get(n);
                    punch.addProperty("ReceiptID", receipt.id);
                    punch.addProperty("Status", receipt.status == ReceiptsRoutes.PROCESSING ? 5 : 1);
                    pending += receipt.status == ReceiptsRoutes.PROCESSING ? 1 : 0;
                    total += receipt.status == ReceiptsRoutes.VALID ? receipt.points : 0;
                } else {
                    punch.addProperty("Status", 3);
                }
                punches.add(punch);
            }
            card.add("Punches", punches);
            card.addProperty("TotalPoints", total);
            cards.add(card);
        }
        JsonObject sweeps = new JsonObject();
        sweeps.addProperty("ID", SWEEPS_CARD_ID);
        sweeps.addProperty("Type", TYPE_SWEEPS);
        cards.add(sweeps);

        JsonObject data = new JsonObject();
        data.addProperty("AvailabilityText", pending == 0 ? "Snap a receipt to earn points" : pending + " receipts in review");
        data.add("Cards", cards);
        return data;
    }

    // Each accepted receipt is one entry, and games add theirs.
    private Object sweepsData(StubBackend.Call call) {
        HomeState state = own(call);
        int entries = state.sweepsEntries;
        for (StubBackend.Receipt receipt : receipts(call)) {
            entries += receipt.status == ReceiptsRoutes.VALID ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("Name", "Monthly sweepstake");
        data.addProperty("Subtitle", "One entry for every accepted receipt");
        data.addProperty("Description", "Win a $500 gift card");
        data.addProperty("CurrentPrize", "$500 gift card");
        data.addProperty("YourEntries", entries);
        data.addProperty("TotalEntries", entries + 1000);
        data.addProperty("ClosingDate", "2027-01-31");
        data.addProperty("RulesUrl", "http://localhost/sweepstake/rules");
        return data;
    }

    private Object userGames(StubBackend.Call call) {
        JsonArray games = new JsonArray();
        for (Game game : own(call).games) {
            if (!game.played) {
                JsonObject item = new JsonObject();
                item.addProperty("GameID", game.id);
                item.addProperty("GameType", game.gameType);
                item.addProperty("Points", game.points);
                item.addProperty("RewardType", game.rewardType);
                games.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Games", games);
        return data;
    }

    // A game pays once: its points go to the user (or the device before registration), or its
    // entries to the sweepstake.
    private Object addUserGame(StubBackend.Call call) {
        HomeState state = own(call);
        int gameId = Integer.parseInt(call.query.get("GameID"));
        for (Game game : state.games) {
            if (game.id != gameId) {
                continue;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", !game.played);
            if (game.played) {
                reply.addProperty("Message", "Game already played");
                return reply;
            }
            game.played = true;
            if (game.rewardType == 1) {
                state.sweepsEntries += game.points;
            } else if (call.device.user != null) {
                call.device.user.points += game.points;
            } else {
                state.points += game.points;
            }
            reply.addProperty("Message", "You won " + game.points + (game.rewardType == 1 ? " entries" : " points"));
            return reply;
        }
        throw new StubBackend.HttpError(404, "No such game");
    }
}
