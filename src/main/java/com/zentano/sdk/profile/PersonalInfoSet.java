package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

/**
 * Every field stays null until assigned. No lists are created here.
 */
public class PersonalInfoSet implements Serializable {
    public List<LabelPair> entries;
    public List<String> tags;
    public String title;
    public String subtitle;
    public String footer;
}
