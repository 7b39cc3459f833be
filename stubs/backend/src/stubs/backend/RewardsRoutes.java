/*
 * Part of the stand-in for the app's web service (see StubBackend): the rewards endpoints. The
 * rewards on offer are grouped in tiers; what a user may redeem follows from the points the user
 * holds, the points still pending on receipts in review and whether the user registered. Redeems
 * spend points and land in the user's points history; the history also lists approved receipts and
 * credited points. The e-mail and web-shop connections these answers depend on are kept here until
 * their own endpoints exist (connectEmail, connectWebShop).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RewardsRoutes {
    static final int SIGN_UP_POINTS = 500;
    static final int CONNECT_POINTS = 250;
    static final int SURVEY_POINTS = 50;

    static class Tier {
        String title;
        int tier;
        int minPoints;
        String surveyUrl;
        final List<Reward> rewards = new ArrayList<>();
    }

    static class Reward {
        int id;
        String name;
        String description;
        int points;
        Tier tier;
    }

    static class Entry {
        String title;
        String date;
        int value;
        String activationKey;
        boolean activated;
    }

    /** What the rewards side keeps per user. */
    static class Account {
        boolean emailConnected;
        boolean webShopConnected;
        final List<Entry> entries = new ArrayList<>();
    }

    private final StubBackend backend;
    private final List<Tier> tiers = new ArrayList<>();
    private final Map<Integer, Reward> rewards = new LinkedHashMap<>();
    private final Map<StubBackend.User, Account> accounts = new IdentityHashMap<>();
    private int nextId = 1000;
    /** When true, init data asks for the device fingerprint and redeems without one are refused. */
    public volatile boolean fingerprintRequired = true;
    /** Whether init data asks the app to offer sharing a redeemed reward. */
    public volatile boolean sharePromoted;
    /** The device fingerprint (BlackBox) each redeem carried, in order. */
    public final List<String> receivedFingerprints = new ArrayList<>();

    RewardsRoutes(StubBackend backend) {
        this.backend = backend;
        Tier cards = tier("Gift cards", 0, 0, null);
        reward(cards, "$5 gift card", "A $5 gift card for your favourite store.", 500);
        reward(cards, "$10 gift card", "A $10 gift card for your favourite store.", 1000);
        Tier premium = tier("Premium rewards", 1, 2500, "http://localhost/survey");
        reward(premium, "$25 gift card", "A $25 gift card.", 2500);

        backend.route("GET", "/Operations.svc/GetAvailableRewardsByTier", true, this::availableRewards);
        backend.route("PUT", "/Operations.svc/RedeemRewards", true, this::redeemRewards);
        backend.route("PUT", "/Operations.svc/ClientUtility/LogRewardView", true, this::logRewardView);
        backend.route("GET", "/Operations.svc/ClientUser/{DeviceID}/PointsHistory", true, this::pointsHistory);
    }

    private Tier tier(String title, int tier, int minPoints, String surveyUrl) {
        Tier t = new Tier();
        t.title = title;
        t.tier = tier;
        t.minPoints = minPoints;
        t.surveyUrl = surveyUrl;
        tiers.add(t);
        return t;
    }

    private void reward(Tier tier, String name, String description, int points) {
        Reward reward = new Reward();
        reward.id = nextId++;
        reward.name = name;
        reward.description = description;
        reward.points = points;
        reward.tier = tier;
        tier.rewards.add(reward);
        rewards.put(reward.id, reward);
    }

    Account account(StubBackend.User user) {
        return accounts.computeIfAbsent(user, u -> new Account());
    }

    /** Adds points to a registered user, as an earned line of the history. */
    public void credit(String email, int points, String title) {
        StubBackend.User user = backend.userByEmail(email);
        user.points += points;
        Entry entry = new Entry();
        entry.title = title;
        entry.date = StubBackend.now();
        entry.value = points;
        account(user).entries.add(entry);
    }

    public int points(String email) {
        return backend.userByEmail(email).points;
    }

    public void connectEmail(String email) {
        account(backend.userByEmail(email)).emailConnected = true;
    }

    public void connectWebShop(String email) {
        account(backend.userByEmail(email)).webShopConnected = true;
    }

    /** How many rewards views were logged for a reward. */
    public int views(int rewardId) {
        return viewsByReward.getOrDefault(rewardId, 0);
    }

    public int rewardId(String name) {
        for (Reward reward : rewards.values()) {
            if (reward.name.equals(name)) {
                return reward.id;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private final Map<Integer, Integer> viewsByReward = new LinkedHashMap<>();

    private static int pendingPoints(StubBackend.User user) {
        int pending = 0;
        for (StubBackend.Receipt receipt : user.receipts) {
            pending += receipt.status == ReceiptsRoutes.PROCESSING ? receipt.points : 0;
        }
        return pending;
    }

    /** 1 open, 2 open once pending receipts are approved, 3 needs more points, 4 needs registration. */
    private static int state(Tier tier, StubBackend.User user) {
        if (user == null) {
            return 4;
        }
        if (user.points >= tier.minPoints) {
            return 1;
        }
        return user.points + pendingPoints(user) >= tier.minPoints ? 2 : 3;
    }

    /** The fields of the init data that the rewards screens read. */
    void addInitData(StubBackend.Device device, JsonObject data) {
        StubBackend.User user = device.user;
        Account account = user == null ? null : account(user);
        boolean canRedeem = false;
        if (user != null) {
            for (Tier tier : tiers) {
                canRedeem |= state(tier, user) == 1 && !tier.rewards.isEmpty() && user.points >= tier.rewards.get(0).points;
            }
        }
        data.addProperty("AccessGranted", user != null);
        data.addProperty("AccountType", user == null ? 2 : account.emailConnected ? 1 : 4);
        data.addProperty("SignUpBonus", "$5");
        data.addProperty("SignUpPoints", SIGN_UP_POINTS);
        data.addProperty("HasRewards", canRedeem);
        data.addProperty("HasAdPoints", account != null && account.emailConnected);
        data.addProperty("PointsValue", CONNECT_POINTS);
        data.addProperty("AmazonConnected", account != null && account.webShopConnected);
        data.addProperty("CanConnectAmazon", user != null);
        data.addProperty("HasRewardPoints", account != null && account.webShopConnected);
        data.addProperty("SurveyPoints", SURVEY_POINTS);
        data.addProperty("RedeemConfirmRequired", fingerprintRequired);
        JsonObject share = new JsonObject();
        share.addProperty("ShareAllowed", user != null);
        share.addProperty("SharePromoted", sharePromoted);
        share.addProperty("ShareText", "I just redeemed a reward for my receipts!");
        JsonArray targets = new JsonArray();
        targets.add(1);
        targets.add(2);
        share.add("ShareTargets", targets);
        data.add("GameResult", share);
        // the camera is offered after a redeem to registered users with no receipt in review
        JsonObject camera = new JsonObject();
        camera.addProperty("Eligible", user != null);
        camera.addProperty("Ready", user != null && user.receipts.stream().noneMatch(r -> r.status == ReceiptsRoutes.PROCESSING));
        data.add("CameraEligibility", camera);
    }

    private Object availableRewards(StubBackend.Call call) {
        StubBackend.User user = call.device.user;
        JsonArray categories = new JsonArray();
        for (Tier tier : tiers) {
            int state = state(tier, user);
            JsonObject category = new JsonObject();
            category.addProperty("Title", tier.title);
            category.addProperty("Tier", tier.tier);
            category.addProperty("State", state);
            JsonArray details = new JsonArray();
            if (state == 2) {
                details.add(detail(2, "Unlocks when your receipts in review are approved"));
            } else if (state == 3) {
                details.add(detail(3, "Collect " + (tier.minPoints - user.points) + " more points to unlock"));
            } else if (state == 4) {
                details.add(detail(4, "Register to unlock"));
            }
            category.add("Details", details);
            JsonArray items = new JsonArray();
            for (Reward reward : tier.rewards) {
                JsonObject item = new JsonObject();
                item.addProperty("RewardID", reward.id);
                item.addProperty("Name", reward.name);
                item.addProperty("Description", reward.description);
                item.addProperty("Points", reward.points);
                items.add(item);
            }
            category.add("Rewards", items);
            JsonArray buttons = new JsonArray();
            if (state == 4) {
                buttons.add(button("Register now", 1, null));
            }
            if (tier.surveyUrl != null) {
                buttons.add(button("Take survey", 2, tier.surveyUrl));
            }
            category.add("Buttons", buttons);
            categories.add(category);
        }
        JsonArray disclaimers = new JsonArray();
        disclaimers.add("Rewards are subject to availability.");
        JsonObject set = new JsonObject();
        set.add("RewardCategories", categories);
        set.add("RewardDisclaimers", disclaimers);
        return set;
    }

    private static JsonObject detail(int type, String text) {
        JsonObject detail = new JsonObject();
        detail.addProperty("Type", type);
        detail.addProperty("Text", text);
        return detail;
    }

    private static JsonObject button(String label, int action, String value) {
        JsonObject button = new JsonObject();
        button.addProperty("Label", label);
        button.addProperty("CategoryId", action);
        button.addProperty("Value", value);
        return button;
    }

    // A redeem costs the reward's points; a locked tier, too few points or a missing fingerprint
    // (when required) refuse it.
    private Object redeemRewards(StubBackend.Call call) {
        StubBackend.User user = StubBackend.user(call);
        JsonObject body = call.data();
        StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        Reward reward = rewards.get(body.get("RewardID").getAsInt());
        if (reward == null) {
            throw new StubBackend.HttpError(404, "No such reward");
        }
        JsonElement blackBox = body.get("BlackBox");
        String fingerprint = blackBox == null || blackBox.isJsonNull() ? null : blackBox.getAsString();
        receivedFingerprints.add(fingerprint);
        String refusal = null;
        if (fingerprintRequired && (fingerprint == null || fingerprint.isEmpty())) {
            refusal = "This device could not be verified";
        } else if (state(reward.tier, user) != 1) {
            refusal = "This reward is locked";
        } else if (user.points < reward.points) {
            refusal = "Not enough points";
        }
        JsonObject reply;
        if (refusal != null) {
            reply = StubBackend.message(false, refusal);
        } else {
            user.points -= reward.points;
            Entry entry = new Entry();
            entry.title = reward.name;
            entry.date = StubBackend.now();
            entry.value = -reward.points;
            entry.activationKey = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            account(user).entries.add(entry);
            reply = StubBackend.message(true, reward.name + " redeemed");
        }
        reply.addProperty("Points", user.points);
        return reply;
    }

    private Object logRewardView(StubBackend.Call call) {
        JsonObject body = call.data();
        int rewardId = body.get("RewardID").getAsInt();
        if (!rewards.containsKey(rewardId)) {
            throw new StubBackend.HttpError(404, "No such reward");
        }
        viewsByReward.merge(rewardId, 1, Integer::sum);
        JsonObject reply = body.deepCopy();
        reply.addProperty("SuccessFail", "success");
        return reply;
    }

    private Object pointsHistory(StubBackend.Call call) {
        StubBackend.ownDevice(call, call.pathInt("DeviceID"));
        StubBackend.User user = StubBackend.user(call);
        JsonArray items = new JsonArray();
        for (StubBackend.Receipt receipt : user.receipts) {
            if (receipt.status == ReceiptsRoutes.VALID && receipt.points > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("Title", receipt.storeName);
                item.addProperty("Date", receipt.date);
                item.addProperty("Value", receipt.points);
                items.add(item);
            }
        }
        for (Entry entry : account(user).entries) {
            JsonObject item = new JsonObject();
            item.addProperty("Title", entry.title);
            item.addProperty("Date", entry.date);
            item.addProperty("Value", entry.value);
            item.addProperty("ActivationKey", entry.activationKey);
            item.addProperty("Activated", entry.activated);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Points", user.points);
        data.add("Items", items);
        return data;
    }
}
