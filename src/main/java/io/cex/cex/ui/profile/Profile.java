/*
 * Realm-persisted account record holding an API key and secret, a host and port, the chosen
 * environment and per-account display preferences, keyed by userId. Only the five @Expose fields
 * take part when Gson is set to require @Expose; the rest are local settings. The environment is
 * kept as an enum name string and converted back on every read.
 */
package io.cex.cex.ui.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Profile implements RealmModel {
    /**
     * Each string equals the name of the field it refers to, so it can name that field in Realm
     * queries; it must change whenever that field is renamed.
     */
    public static final String USER_ID = "userId";
    public static final String ENV = "environment";
    public static final String ACTIVE = "active";

    @Expose
    @PrimaryKey
    @SerializedName("user_id")
    private String userId;

    @Expose
    private String key;

    @Expose
    private String secret;

    // host, serialized under this name
    @Expose
    private String h;

    // port, serialized under this name
    @Expose
    private String p;

    /**
     * Holds an Environment constant name such as DEV, converted to and from the enum by
     * getEnvironment and setEnvironment.
     */
    private String environment;

    private boolean active;

    private String passcode;

    private String alias;

    /**
     * The constructors set these boxed Booleans to false, but the setters accept null. A getter
     * can then return null, and unboxing that value throws.
     */
    private Boolean hideZeroBalanceCurrency;

    private Boolean maskBalance;

    private Boolean haptics;

    private String referralLink;

    /**
     * Realm needs a public no-argument constructor; this one only defaults the three preference
     * flags.
     */
    public Profile() {
        this.hideZeroBalanceCurrency = false;
        this.maskBalance = false;
        this.haptics = false;
    }

    /**
     * Sets a fixed host, port 443 and the DEV environment, whatever keys are passed in.
     */
    public Profile(String userId,
                   String key,
                   String secret,
                   String alias) {
        this.hideZeroBalanceCurrency = false;
        this.maskBalance = false;
        this.haptics = false;
        this.userId = userId;
        this.key = key;
        this.secret = secret;
        this.h = "exchange.example";
        this.p = "443";
        this.environment = Environment.DEV.name();
        this.alias = alias;
    }

    /**
     * Leaves environment null, so getEnvironment throws until setEnvironment is called; alias also
     * stays null.
     */
    public Profile(String userId,
                   String key,
                   String secret,
                   String h,
                   String p) {
        this.hideZeroBalanceCurrency = false;
        this.maskBalance = false;
        this.haptics = false;
        this.userId = userId;
        this.key = key;
        this.secret = secret;
        this.h = h;
        this.p = p;
    }

    /**
     * Environment.valueOf throws NullPointerException for a null name and IllegalArgumentException
     * for a name that matches no constant, for example a saved string whose constant was later
     * renamed.
     */
    public Environment getEnvironment() {
        return Environment.valueOf(environment);
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment.name();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getAlias() {
        return alias;
    }

    public Boolean isHiddenZeroBalanceCurrency() {
        return hideZeroBalanceCurrency;
    }

    public void setHiddenZeroBalanceCurrency(Boolean hideZeroBalanceCurrency) {
        this.hideZeroBalanceCurrency = hideZeroBalanceCurrency;
    }

    public Boolean getMaskBalance() {
        return maskBalance;
    }

    public void setMaskBalance(Boolean maskBalance) {
        this.maskBalance = maskBalance;
    }

    public Boolean getHaptics() {
        return haptics;
    }

    public void setHaptics(Boolean haptics) {
        this.haptics = haptics;
    }

    public String getReferralLink() {
        return referralLink;
    }

    public void setReferralLink(String referralLink) {
        this.referralLink = referralLink;
    }
}
