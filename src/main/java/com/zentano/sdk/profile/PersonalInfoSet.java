/*
 * Serializable text content: a list of LabelPair paragraphs, a string list, and correction title,
 * comment and comment-title strings.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

public class PersonalInfoSet implements Serializable {
    public List<LabelPair> paragraphs;
    public List<String> list;
    public String correctionTextTitle;
    public String correctionComment;
    public String correctionCommentTitle;
}
