/*
 * Builds the full set of reference lists from a DictionaryDAO and back, handing each list to its
 * own converter, which is created fresh for each call. Regions are gathered into a map keyed by
 * country id, and answers and values go into maps that keep the keys of the source maps.
 * CountryConverter is the only converter given the ReferenceData itself, in both directions. In
 * toDao the questions of two block types are joined into one list.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.model.dao.CountryDAO;
import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.enums.BlockType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryMapper extends AbstractDaoConverter<DictionaryDAO, ReferenceData> {

    @Override
    public ReferenceData toModel(DictionaryDAO dao) {
        if (dao == null) return null;
        ReferenceData entity = new ReferenceData();
        // Countries are set first, so CountryConverter receives an entity whose other lists this
        // method has not yet set.
        entity.setCountries(new CountryConverter(entity).toEntities(dao.countries));
        // A null country list sets no regions map at all, while an empty list sets an empty map.
        if (dao.countries != null) {
            HashMap<String, List<SearchableItem>> map = new HashMap<>();
            for(CountryDAO item : dao.countries) {
                // Keys are the raw country ids. If two countries share an id, HashMap.put lets the
                // later country's regions replace the earlier one's.
                map.put(item.id, new RegionMapper().toEntities(item.regions));
            }
            entity.setRegionsByCountry(map);
        }
        entity.setIdentityDocumentTypes(new IdentityDocumentSubTypeConverter().toEntities(dao.documentIdentitySubtypes));
        entity.setDocumentInfo(new AddressDocumentSubTypeMapper().toEntities(dao.documentAddressSubtypes));
        entity.setFinanceDocumentTypes(new FinanceDocumentSubTypeMapper().toEntities(dao.documentFinanceSubtypes));
        entity.setPurposes(new PurposeMapper().toEntities(dao.purposes));
        entity.setPlannedTurnovers(new TurnoverMapper().toEntities(dao.turnovers));
        entity.setSocialNetworks(new SocialNetworkMapper().toEntities(dao.socialNetworks));
        entity.setOccupations(new IndustryConverter().toEntities(dao.industries));
        entity.setEmploymentStatuses(new EmploymentStatusMapper().toEntities(dao.employmentStatuses));
        entity.setCodedValues(new SelfEmployedTypeMapper().toEntities(dao.selfEmploymentTypes));
        entity.setEmploymentPositions(new EmploymentPositionMapper().toEntities(dao.employmentPositions));
        entity.setEmploymentPeriods(new EmploymentPeriodMapper().toEntities(dao.employmentPeriods));
        entity.setCategories(new SourceFiatFundTypeMapper().toEntities(dao.sourcesFiatFunds));
        entity.setCryptoFundTypes(new CryptoFundTypeMapper().toEntities(dao.sourcesCryptoFunds));
        entity.setWithdrawalDestinationTypes(new WithdrawalDestinationTypeConverter().toEntities(dao.withdrawalDestinations));
        entity.setMonthlyIncomes(new MonthlyIncomeMapper().toEntities(dao.monthlyIncomes));
        entity.setQuestions(new BroQuestionConverter().toEntities(dao.broQuestions));
        if (dao.broAnswers != null) {
            // The raw HashMap and Map.Entry copy each key unchanged and cast each value to List,
            // so a value of any other type throws ClassCastException here.
            HashMap map = new HashMap<>();
            for(Map.Entry item : dao.broAnswers.entrySet()) {
                map.put(item.getKey(), new BroAnswerConverter().toEntities((List) item.getValue()));
            }
            entity.setAnswersByQuestion(map);
        }
        if (dao.broValues != null) {
            // Built like the answers map, with BroValueConverter in place of BroAnswerConverter.
            HashMap map = new HashMap<>();
            for(Map.Entry item : dao.broValues.entrySet()) {
                map.put(item.getKey(), new BroValueConverter().toEntities((List) item.getValue()));
            }
            entity.setValuesByAnswer(map);
        }
        return entity;
    }

    @Override
    public DictionaryDAO toDao(ReferenceData entity) {
        if (entity == null) return null;
        DictionaryDAO dao = new DictionaryDAO();
        // The ReferenceData being converted is also handed to CountryConverter when the countries
        // are written out.
        dao.countries = new CountryConverter(entity).toDaos(entity.getCountries());
        dao.documentIdentitySubtypes = new IdentityDocumentSubTypeConverter().toDaos(entity.getOtherIdentityDocumentTypes(null));
        dao.documentAddressSubtypes = new AddressDocumentSubTypeMapper().toDaos(entity.getDocuments());
        dao.documentFinanceSubtypes = new FinanceDocumentSubTypeMapper().toDaos(entity.getFinanceDocumentTypes());
        dao.purposes = new PurposeMapper().toDaos(entity.getPurposes());
        dao.turnovers = new TurnoverMapper().toDaos(entity.getPlannedTurnovers());
        dao.socialNetworks = new SocialNetworkMapper().toDaos(entity.getSocialNetworks());
        dao.industries = new IndustryConverter().toDaos(entity.getOccupations());
        dao.employmentStatuses = new EmploymentStatusMapper().toDaos(entity.getEmploymentStatuses());
        dao.selfEmploymentTypes = new SelfEmployedTypeMapper().toDaos(entity.getCodedValues());
        dao.employmentPositions = new EmploymentPositionMapper().toDaos(entity.getEmploymentPositions());
        dao.employmentPeriods = new EmploymentPeriodMapper().toDaos(entity.getEmploymentPeriods());
        dao.sourcesFiatFunds = new SourceFiatFundTypeMapper().toDaos(entity.getCategoriesFor(null));
        dao.sourcesCryptoFunds = new CryptoFundTypeMapper().toDaos(entity.getCryptoFundTypes());
        dao.withdrawalDestinations = new WithdrawalDestinationTypeConverter().toDaos(entity.getWithdrawalDestinationTypes());
        dao.monthlyIncomes = new MonthlyIncomeMapper().toDaos(entity.getMonthlyIncomes());
        // The list starts empty so that both addAll calls append to it: APPROPRIATENESS_TEST
        // questions come first, then CLIENT_CATEGORIZATION ones.
        dao.broQuestions = new ArrayList<>();
        dao.broQuestions.addAll(new BroQuestionConverter().toDaos(entity.getQuestions(BlockType.APPROPRIATENESS_TEST)));
        dao.broQuestions.addAll(new BroQuestionConverter().toDaos(entity.getQuestions(BlockType.CLIENT_CATEGORIZATION)));
        // A null answers map or values map leaves broAnswers or broValues unset.
        if (entity.getAnswersMap() != null) {
            HashMap map = new HashMap<>();
            for(Map.Entry item : entity.getAnswersMap().entrySet()) {
                // Each list is converted back under its original key, so the DAO map has the same
                // key set as the model's answers map.
                map.put(item.getKey(), new BroAnswerConverter().toDaos((List) item.getValue()));
            }
            dao.broAnswers = map;
        }
        if (entity.getValuesMap() != null) {
            HashMap map = new HashMap<>();
            for(Map.Entry item : entity.getValuesMap().entrySet()) {
                map.put(item.getKey(), new BroValueConverter().toDaos((List) item.getValue()));
            }
            dao.broValues = map;
        }
        return dao;
    }
}
