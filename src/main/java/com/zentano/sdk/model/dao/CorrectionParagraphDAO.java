package com.zentano.sdk.model.dao;

/**
 * One paragraph of a correction request: a label and the mistake it points out.
 */
public class CorrectionParagraphDAO {

    public String label;
    public String mistake;
}
