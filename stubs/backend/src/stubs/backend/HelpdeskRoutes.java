/*
 * Stand-in for the helpdesk part of the app's web service (Operations.svc/HelpDesk/*), which can't
 * be had here. Part of StubBackend: it keeps each user's tickets (an unregistered device keeps its
 * own) with their comments and attached images in memory, answers the field dictionary of the
 * ticket form, and serves the stored images back by URL. Support's side is played by reply().
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpdeskRoutes {

    public static class Ticket {
        public int id;
        public String state;
        public String topic;
        public String subject;
        /** new, open, pending (support waits for the user), solved or closed */
        public String status = "new";
        public boolean read = true;
        public boolean hasUpdate;
        public String date;
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String text;
        public boolean fromUser;
        public String date;
        public final List<Integer> attachmentIds = new ArrayList<>();
    }

    private static class Attachment {
        String fileName;
        byte[] bytes;
    }

    private static final String[][] STATES = {
            {"AL", "Alabama"}, {"CA", "California"}, {"FL", "Florida"}, {"IL", "Illinois"},
            {"NY", "New York"}, {"TX", "Texas"}, {"WA", "Washington"}};
    private static final String[][] TOPICS = {
            {"topic_registration", "Registration"}, {"topic_receipts", "Receipts"},
            {"topic_points", "Points and rewards"}, {"topic_email_import", "E-mail import"},
            {"topic_other", "Something else"}};

    /** While true, tickets and comments are refused as by a service that is down (HTTP 503). */
    public volatile boolean unavailable;

    private final StubBackend backend;
    private final Map<String, List<Ticket>> ticketsByOwner = new HashMap<>();
    private final Map<Integer, Attachment> attachments = new HashMap<>();

    HelpdeskRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route("POST", "/Operations.svc/HelpDesk/LoadTicketMetaData", true, this::fieldDictionary);
        backend.route("POST", "/Operations.svc/HelpDesk/GetUserTickets", true, this::userTickets);
        backend.route("POST", "/Operations.svc/HelpDesk/GetTicketDetails", true, this::ticketDetails);
        backend.route("PUT", "/Operations.svc/HelpDesk/SubmitNewTicket", true, this::submitNewTicket);
        backend.route("POST", "/Operations.svc/HelpDesk/UpdateUserTicket", true, this::updateUserTicket);
        backend.route("GET", "/Operations.svc/HelpDesk/Attachments/{ID}", false, call -> {
            Attachment attachment = attachments.get(call.pathInt("ID"));
            if (attachment == null) {
                throw new StubBackend.HttpError(404, "No such attachment");
            }
            return attachment.bytes;
        });
    }

    /** The tickets of the session's user (or device while unregistered), oldest first. */
    public synchronized List<Ticket> tickets(String subwayToken) {
        return owned(backend.device(subwayToken));
    }

    /** Support answers a ticket: the user now has an unread reply to answer. */
    public synchronized void reply(int ticketId, String text) {
        Ticket ticket = find(ticketId);
        Comment comment = new Comment();
        comment.text = text;
        comment.date = StubBackend.now();
        ticket.comments.add(comment);
        ticket.status = "pending";
        ticket.read = false;
        ticket.hasUpdate = true;
        ticket.date = comment.date;
    }

    /** The bytes stored for one attached image. */
    public synchronized byte[] attachment(int id) {
        return attachments.get(id).bytes;
    }

    private List<Ticket> owned(StubBackend.Device device) {
        String owner = device.user != null ? "user " + device.user.id : "device " + device.id;
        return ticketsByOwner.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private Ticket find(int ticketId) {
        for (List<Ticket> tickets : ticketsByOwner.values()) {
            for (Ticket ticket : tickets) {
                if (ticket.id == ticketId) {
                    return ticket;
                }
            }
        }
        throw new StubBackend.HttpError(404, "No such ticket");
    }

    private Ticket ownTicket(StubBackend.Call call, int ticketId) {
        for (Ticket ticket : owned(call.device)) {
            if (ticket.id == ticketId) {
                return ticket;
            }
        }
        throw new StubBackend.HttpError(404, "No such ticket");
    }

    private static JsonArray keyValues(String[][] pairs) {
        JsonArray values = new JsonArray();
        for (String[] pair : pairs) {
            JsonObject value = new JsonObject();
            value.addProperty("Key", pair[0]);
            value.addProperty("Value", pair[1]);
            values.add(value);
        }
        return values;
    }

    private static String label(String[][] pairs, String key) {
        for (String[] pair : pairs) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return null;
    }

    // Only the lists the form asks for in Fields are sent.
    private Object fieldDictionary(StubBackend.Call call) {
        JsonObject body = call.data();
        StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        JsonArray dictionary = new JsonArray();
        for (JsonElement field : body.getAsJsonArray("Fields")) {
            String key = field.getAsString();
            String[][] pairs = key.equals("states") ? STATES : key.equals("topics") ? TOPICS : null;
            if (pairs != null) {
                JsonObject list = new JsonObject();
                list.addProperty("Key", key);
                list.add("Value", keyValues(pairs));
                dictionary.add(list);
            }
        }
        JsonObject reply = StubBackend.message(true, null);
        reply.add("FieldDictionary", dictionary);
        return reply;
    }

    private synchronized Object userTickets(StubBackend.Call call) {
        StubBackend.ownDevice(call, call.data().get("DeviceID").getAsInt());
        JsonArray list = new JsonArray();
        for (Ticket ticket : owned(call.device)) {
            JsonObject item = ticketJson(ticket);
            item.addProperty("TicketDescription", ticket.comments.get(0).text);
            list.add(item);
        }
        JsonObject reply = StubBackend.message(true, null);
        reply.add("Tickets", list);
        return reply;
    }

    // Reading a ticket's details marks it read.
    private synchronized Object ticketDetails(StubBackend.Call call) {
        JsonObject body = call.data();
        StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        Ticket ticket = ownTicket(call, body.get("TicketID").getAsInt());
        ticket.read = true;
        JsonObject reply = ticketJson(ticket);
        reply.addProperty("Success", true);
        JsonArray comments = new JsonArray();
        for (Comment comment : ticket.comments) {
            JsonObject item = new JsonObject();
            item.addProperty("CommentHeader", comment.fromUser ? "You" : "Support team");
            item.addProperty("Comment", comment.text);
            item.addProperty("CommentHtmlBody", "<p>" + escape(comment.text) + "</p>");
            item.addProperty("CommentDateString", comment.date);
            item.addProperty("IsUserMessage", comment.fromUser);
            JsonArray files = new JsonArray();
            for (int id : comment.attachmentIds) {
                JsonObject file = new JsonObject();
                file.addProperty("FileName", attachments.get(id).fileName);
                file.addProperty("Url", backend.baseUrl() + "Operations.svc/HelpDesk/Attachments/" + id);
                file.addProperty("FileSize", attachments.get(id).bytes.length);
                files.add(file);
            }
            item.add("Attachments", files);
            comments.add(item);
        }
        reply.add("TicketComments", comments);
        return reply;
    }

    private synchronized Object submitNewTicket(StubBackend.Call call) {
        refuseWhileUnavailable();
        JsonObject body = call.data();
        StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        String state = StubBackend.string(body, "State");
        String topic = StubBackend.string(body, "Subject");
        if (label(STATES, String.valueOf(state)) == null || label(TOPICS, String.valueOf(topic)) == null) {
            return StubBackend.message(false, "Pick a state and a topic");
        }
        Comment description = userComment(body.get("Description"));
        if (description == null) {
            return StubBackend.message(false, "Describe the problem");
        }
        Ticket ticket = new Ticket();
        ticket.id = backend.newId();
        ticket.state = state;
        ticket.topic = topic;
        ticket.subject = label(TOPICS, topic);
        ticket.date = description.date;
        ticket.comments.add(description);
        owned(call.device).add(ticket);
        return StubBackend.message(true, "Ticket " + ticket.id + " submitted");
    }

    // A comment with MessageStatus "solved" closes the ticket; a closed ticket takes no comments.
    private synchronized Object updateUserTicket(StubBackend.Call call) {
        refuseWhileUnavailable();
        JsonObject body = call.data();
        StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        Ticket ticket = ownTicket(call, body.get("TicketID").getAsInt());
        if (ticket.status.equals("solved") || ticket.status.equals("closed")) {
            return StubBackend.message(false, "The ticket is closed");
        }
        Comment comment = userComment(body.get("TicketComment"));
        if (comment == null) {
            return StubBackend.message(false, "The comment is empty");
        }
        ticket.comments.add(comment);
        ticket.date = comment.date;
        ticket.hasUpdate = true;
        ticket.status = "solved".equals(StubBackend.string(body, "MessageStatus")) ? "solved" : "open";
        return StubBackend.message(true, null);
    }

    // The user's text and the Base64 images attached to it; null when there is no text.
    private Comment userComment(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        String text = StubBackend.string(object, "Comment");
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Comment comment = new Comment();
        comment.text = text;
        comment.fromUser = true;
        comment.date = StubBackend.now();
        JsonElement files = object.get("Attachments");
        if (files != null && files.isJsonArray()) {
            for (JsonElement file : files.getAsJsonArray()) {
                String content = StubBackend.string(file.getAsJsonObject(), "Base64EncodedAttachment");
                if (content == null) {
                    throw new StubBackend.HttpError(400, "An attachment has no content");
                }
                Attachment attachment = new Attachment();
                attachment.fileName = StubBackend.string(file.getAsJsonObject(), "FileName");
                attachment.bytes = Base64.getDecoder().decode(content);
                int id = backend.newId();
                attachments.put(id, attachment);
                comment.attachmentIds.add(id);
            }
        }
        return comment;
    }

    private void refuseWhileUnavailable() {
        if (unavailable) {
            throw new StubBackend.HttpError(503, "Service unavailable");
        }
    }

    private static JsonObject ticketJson(Ticket ticket) {
        JsonObject item = new JsonObject();
        item.addProperty("TicketID", ticket.id);
        item.addProperty("Subject", ticket.subject);
        item.addProperty("TicketStatus", ticket.status);
        item.addProperty("TicketReadStatus", ticket.read ? "read" : "unread");
        item.addProperty("TicketHasUpdate", ticket.hasUpdate);
        item.addProperty("TicketDisplayDateString", ticket.date);
        return item;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
