package com.zentano.sdk.model.enums;

/**
 * Countries that some form rules depend on, by ISO 3166 alpha-2 code (the dictionary's country id).
 */
public enum Country2 {
    AD("AD"),
    BG("BG"),
    CA("CA"),
    DE("DE"),
    EE("EE"),
    FR("FR"),
    GB("GB"),
    HR("HR"),
    HU("HU"),
    LT("LT"),
    LU("LU"),
    NL("NL"),
    PL("PL"),
    PT("PT"),
    RO("RO"),
    RU("RU"),
    SI("SI"),
    TR("TR"),
    UA("UA");

    private final String value;

    Country2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Every country ranks the same; pick lists keep their alphabetical order.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * Null for a code the enum doesn't list.
     */
    public static Country2 fromCode(String code) {
        for (Country2 item : values()) {
            if (item.value.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
