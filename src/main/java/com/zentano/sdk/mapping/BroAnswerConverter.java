/*
 * Maps answer records to VerificationDetails and back, copying three fields and returning null for
 * null input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.VerificationDetails;
import com.zentano.sdk.model.dao.BroAnswerDAO;

public class BroAnswerConverter extends AbstractDaoConverter<BroAnswerDAO, VerificationDetails> {
    @Override
    protected VerificationDetails toEntity(BroAnswerDAO b) {
        if (b == null) {
            return null;
        }
        VerificationDetails broAnswer = new VerificationDetails();
        // The record's id is kept in firstName, and toDao reads it back from there, so the two
        // stay paired.
        broAnswer.firstName = b.id;
        broAnswer.name = b.name;
        broAnswer.valueId = b.valueId;
        return broAnswer;
    }

    @Override
    protected BroAnswerDAO toDao(VerificationDetails b) {
        if (b == null) {
            return null;
        }
        return new BroAnswerDAO(b.firstName, b.name, b.valueId);
    }
}
