package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * Reviewer's correction request for a stage: comment, titles and the paragraphs naming each mistake.
 */
public class CorrectionDAO {

    public String correctionComment;
    public String correctionCommentTitle;
    public String correctionTextTitle;
    public List<CorrectionParagraphDAO> paragraphs;
    public List<String> list;
}
