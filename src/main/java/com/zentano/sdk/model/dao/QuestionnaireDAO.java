/*
 * Questionnaire answers as strings and boxed Booleans, with several yes/no answers paired with a
 * detail string.
 */
package com.zentano.sdk.model.dao;

/**
 * Answers of the compliance questionnaire.
 */
public class QuestionnaireDAO {

    public String bankJurisdiction;
    public String purposeId;
    public String primaryPurposeDetailed;
    public String plannedTurnover;
    /**
     * Boxed, so null stays apart from false and an unanswered question isn't read as no.
     */
    public Boolean isPep;
    public String pepPosition;
    public Boolean hasPepRelatives;
    public String pepRelativesDetailed;
    public Boolean pepCloseAssociate;
    public String pepCloseAssociateDetailed;
    public Boolean usCitizen;
    public Boolean usResidentAlien;
    public Boolean usTaxpayer;
}
