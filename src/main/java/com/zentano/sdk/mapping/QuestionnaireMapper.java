/*
 * Maps compliance answers in both directions. toModel looks up the three reference fields, and
 * toDao writes back their code or id, or null when a field is unset. The PEP and US person fields
 * pass through under different names on each side; for example, usResidentAlien becomes usResident
 * and isPep becomes pep.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Compliance;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.QuestionnaireDAO;

/**
 * Converts questionnaire answers. Bank jurisdiction, purpose and turnover are resolved through the
 * reference data, and all other fields are copied.
 */
public class QuestionnaireMapper extends AbstractDaoConverter<QuestionnaireDAO, Compliance> {
    /**
     * Used only by toModel, since toDao does no lookups.
     */
    private final ReferenceData dictionary;

    public QuestionnaireMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Compliance toModel(QuestionnaireDAO dao) {
        if (dao == null) return null;
        Compliance entity = new Compliance();
        // The bank jurisdiction resolves as a country code, the purpose id through findPurpose, and
        // the planned turnover through findPlannedTurnover.
        entity.bankJurisdiction = dictionary.findCountry(dao.bankJurisdiction);
        entity.purpose = dictionary.findPurpose(dao.purposeId);
        entity.purposeDetailed = dao.primaryPurposeDetailed;
        entity.turnover = dictionary.findPlannedTurnover(dao.plannedTurnover);
        // Each DAO field is paired with a renamed model field, and toDao below writes the same
        // pairs in reverse. A change to one side needs the matching change on the other.
        entity.pep = dao.isPep;
        entity.pepDetail = dao.pepPosition;
        entity.pepRelative = dao.hasPepRelatives;
        entity.pepRelativeDetail = dao.pepRelativesDetailed;
        entity.pepCloseAssociate = dao.pepCloseAssociate;
        entity.pepCloseAssociateDetail = dao.pepCloseAssociateDetailed;
        entity.usCitizen = dao.usCitizen;
        entity.usResident = dao.usResidentAlien;
        entity.usTaxPerson = dao.usTaxpayer;
        return entity;
    }

    @Override
    public QuestionnaireDAO toDao(Compliance compliance) {
        if (compliance == null) return null;
        QuestionnaireDAO dao = new QuestionnaireDAO();
        // The jurisdiction is written as the country's code, matching the findCountry lookup in
        // toModel, while purpose and turnover are written as ids.
        dao.bankJurisdiction = compliance.bankJurisdiction == null ? null : compliance.bankJurisdiction.code;
        dao.purposeId = compliance.purpose == null ? null : compliance.purpose.id;
        dao.primaryPurposeDetailed = compliance.purposeDetailed;
        dao.plannedTurnover = compliance.turnover != null ? compliance.turnover.id : null;
        dao.isPep = compliance.pep;
        dao.pepPosition = compliance.pepDetail;
        dao.hasPepRelatives = compliance.pepRelative;
        dao.pepRelativesDetailed = compliance.pepRelativeDetail;
        dao.pepCloseAssociate = compliance.pepCloseAssociate;
        dao.pepCloseAssociateDetailed = compliance.pepCloseAssociateDetail;
        dao.usCitizen = compliance.usCitizen;
        dao.usResidentAlien = compliance.usResident;
        dao.usTaxpayer = compliance.usTaxPerson;
        return dao;
    }
}
