/*
 * Gathers the reference lists the forms draw their choices from, each a public list of entries
 * with ids, plus two maps for the broker questionnaire.
 */
package com.zentano.sdk.model.dao;

import java.util.List;
import java.util.Map;

/**
 * Reference lists the forms offer: countries, document types, purposes and the other choices.
 */
public class DictionaryDAO {

    public List<CountryDAO> countries;
    public List<IdentityDocumentSubTypeDAO> documentIdentitySubtypes;
    public List<AddressDocumentSubTypeDAO> documentAddressSubtypes;
    public List<FinanceDocumentSubTypeDAO> documentFinanceSubtypes;
    public List<PurposeDAO> purposes;
    public List<TurnoverDAO> turnovers;
    public List<SocialNetworkDAO> socialNetworks;
    public List<IndustryDAO> industries;
    public List<EmploymentStatusDAO> employmentStatuses;
    public List<SelfEmployedTypeDAO> selfEmploymentTypes;
    public List<EmploymentPositionDAO> employmentPositions;
    public List<EmploymentPeriodDAO> employmentPeriods;
    /**
     * Each fiat funds source type also lists the employment statuses it applies to.
     */
    public List<SourceFiatFundTypeDAO> sourcesFiatFunds;
    public List<SourceCryptoFundTypeDAO> sourcesCryptoFunds;
    public List<WithdrawalDestinationTypeDAO> withdrawalDestinations;
    public List<MonthlyIncomeDAO> monthlyIncomes;
    public List<BroQuestionDAO> broQuestions;
    /**
     * The answers under each key carry a valueId that names a list in broValues, which links each
     * answer to the values offered under it.
     */
    public Map<String, List<BroAnswerDAO>> broAnswers;
    public Map<String, List<BroValueDAO>> broValues;
}
