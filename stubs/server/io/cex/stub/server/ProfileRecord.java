// Stand-in for the exchange server (tests and the README's start command): what the profile menu changes for one account.
package io.cex.stub.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** One account's (by user id, so its mobile keys share it) referral programme flag, processing alerts (documents asked for) and the documents uploaded for them. */
public final class ProfileRecord {
    private static final Map<String, ProfileRecord> RECORDS = new ConcurrentHashMap<>();

    public volatile boolean referralProgramActive;
    public final List<Alert> alerts = new CopyOnWriteArrayList<>();
    public final List<Document> documents = new CopyOnWriteArrayList<>();

    public static ProfileRecord of(User user) {
        return RECORDS.computeIfAbsent(user.userId, id -> new ProfileRecord());
    }

    /** A document the exchange asks for: type "selfie_with_id" or "selfie_with_card", status new, pending, approved, rejected or correction. */
    public static final class Alert {
        public final String id;
        public final String type;
        public final String cardNumber;
        public volatile String status = "new";

        public Alert(String id, String type, String cardNumber) {
            this.id = id;
            this.type = type;
            this.cardNumber = cardNumber;
        }
    }

    /** An uploaded file with the alert and field it answers. */
    public static final class Document {
        public final String alertId;
        public final String fieldName;
        public final String name;
        public final byte[] content;

        Document(String alertId, String fieldName, String name, byte[] content) {
            this.alertId = alertId;
            this.fieldName = fieldName;
            this.name = name;
            this.content = content;
        }
    }
}
