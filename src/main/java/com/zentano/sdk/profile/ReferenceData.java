/*
 * Keeps lookup tables: countries, regions per country code, lists from model.enums, document
 * types, genders, purposes, turnovers, employment and income options, questions and answer maps.
 * Callers fill it through setters, then resolve stored ids to objects through the find methods,
 * each a linear scan that returns the first match or null. Setters differ: most copy the given
 * list into a new ArrayList, while countries, the model.enums lists, questions and the three maps
 * keep the caller's reference, so later changes to those are seen here. Getters hand back the
 * stored lists themselves; only getAnswers and getValues return copies.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.AccountType;
import com.zentano.sdk.model.enums.BlockStatus;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.FormStage;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReferenceData {
    /**
     * Starts empty; setCountries replaces it with the caller's list, and findCountry scans it in
     * order.
     */
    private List<Country> countries = new ArrayList<>();
    /**
     * Keyed by Country.code; getRegionsForCountry and getRegionForCountry look up with that field
     * alone.
     */
    private HashMap<String, List<SearchableItem>> regionsByCountry = new HashMap<>();
    private List<AccountType> accountTypes = new ArrayList<>();
    private List<BlockType> blockTypes = new ArrayList<>();
    private List<BlockStatus> blockStatuses = new ArrayList<>();
    /**
     * DocumentCategory entries looked up by their value field, unlike the other tables, which use
     * id, code, name or type.
     */
    private List<DocumentCategory> stageTypes = new ArrayList<>();
    private List<StageStatus> stageStatuses = new ArrayList<>();
    /**
     * These tables start empty in the constructor and are replaced, never appended to, by their
     * setters.
     */
    private List<DocumentTypeInfo> identityDocumentTypes;
    private List<DocumentInfo> documents;
    /**
     * Only stored and returned; no find method scans it.
     */
    private List<Attribute> financeDocumentTypes;
    /**
     * Looked up by findGenderById directly and by findGender through a letter.
     */
    private List<Gender> genders;
    private List<OptionalText> purposes;
    private List<PlannedTurnover> plannedTurnovers;
    private List<SocialProfile> socialNetworks;
    private List<Industry> occupations;
    private List<EmploymentInfo> employmentStatuses;
    private List<CodedValue> codedValues;
    private List<EmploymentPeriod> employmentPositions;
    private List<EmploymentPeriodItem> employmentPeriods;
    private List<Category> categories;
    private List<CryptoFundType> cryptoFundTypes;
    private List<DestinationData> withdrawalDestinationTypes;
    private List<MonthlyIncome> monthlyIncomes;
    /**
     * Each question carries a blockType that getQuestions and getQuestion compare by reference.
     */
    private List<ValidationResult> questions;

    /**
     * Keyed by question id; getAnswers returns deep copies of these lists.
     */
    private HashMap<String, List<VerificationDetails>> answersByQuestion;
    /**
     * Keyed by value id; read through getValues or getValuesMap.
     */
    private HashMap<String, List<KeyValuePair>> valuesByAnswer;

    /**
     * countries, regionsByCountry and the enum lists are set in their declarations, so every table
     * starts empty, never null.
     */
    public ReferenceData() {
        new ArrayList<>();
        this.identityDocumentTypes = new ArrayList<>();
        this.documents = new ArrayList<>();
        this.financeDocumentTypes = new ArrayList<>();
        this.genders = new ArrayList<>();
        this.purposes = new ArrayList<>();
        this.plannedTurnovers = new ArrayList<>();
        this.socialNetworks = new ArrayList<>();
        this.occupations = new ArrayList<>();
        this.employmentStatuses = new ArrayList<>();
        this.codedValues = new ArrayList<>();
        this.employmentPositions = new ArrayList<>();
        this.employmentPeriods = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.cryptoFundTypes = new ArrayList<>();
        this.withdrawalDestinationTypes = new ArrayList<>();
        this.monthlyIncomes = new ArrayList<>();
        this.questions = new ArrayList<>();

        this.answersByQuestion = new HashMap<>();
        this.valuesByAnswer = new HashMap<>();

    }

    /**
     * Stores the caller's list, not a copy; it must be non-null before findCountry iterates it.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * Copies into a fresh list, so later changes to the argument are not seen; a null argument
     * throws NullPointerException from addAll. The other copying setters follow the same rule.
     */
    public void setCategories(List<Category> categories) {
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);
    }

    /**
     * Copied list; findCryptoFundType then matches on CryptoFundType.id.
     */
    public void setCryptoFundTypes(List<CryptoFundType> cryptoFundTypes) {
        this.cryptoFundTypes = new ArrayList<>();
        this.cryptoFundTypes.addAll(cryptoFundTypes);
    }

    public void setStages(List<FormStage> stages) {
        // not stored
    }

    /**
     * Returns the stored list itself, as do the other list getters, so callers that add or remove
     * items change the table the find methods scan.
     */
    public List<EmploymentInfo> getEmploymentStatuses() {
        return employmentStatuses;
    }

    /**
     * Stores the caller's list as is, like setBlockTypes and setBlockStatuses; the matching find
     * methods scan whatever that list holds at call time.
     */
    public void setAccountTypes(List<AccountType> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setBlockTypes(List<BlockType> blockTypes) {
        this.blockTypes = blockTypes;
    }

    public void setBlockStatuses(List<BlockStatus> blockStatuses) {
        this.blockStatuses = blockStatuses;
    }
    /**
     * Returns the stored list; given setCountries' reference semantics it may be the caller's own
     * list.
     */
    public List<Country> getCountries() { return countries; }

    public List<CryptoFundType> getCryptoFundTypes() {
        return cryptoFundTypes;
    }

    /**
     * Holds EmploymentPeriodItem entries, matched by code in findEmploymentPeriod; positions use
     * EmploymentPeriod instead.
     */
    public void setEmploymentPeriods(List<EmploymentPeriodItem> employmentPeriods) {
        this.employmentPeriods = new ArrayList<>();
        this.employmentPeriods.addAll(employmentPeriods);
    }

    public List<EmploymentPeriodItem> getEmploymentPeriods() {
        return employmentPeriods;
    }

    public void setEmploymentPositions(List<EmploymentPeriod> employmentPositions) {
        this.employmentPositions = new ArrayList<>();
        this.employmentPositions.addAll(employmentPositions);
    }

    public void setEmploymentStatuses(List<EmploymentInfo> employmentStatuses) {
        this.employmentStatuses = new ArrayList<>();
        this.employmentStatuses.addAll(employmentStatuses);
    }

    public void setFinanceDocumentTypes(List<Attribute> financeDocumentTypes) {
        this.financeDocumentTypes = new ArrayList<>();
        this.financeDocumentTypes.addAll(financeDocumentTypes);
    }

    public List<Attribute> getFinanceDocumentTypes() {
        return financeDocumentTypes;
    }

    public void setGenders(List<Gender> genders) {
        this.genders = new ArrayList<>();
        this.genders.addAll(genders);
    }

    public void setIdentityDocumentTypes(List<DocumentTypeInfo> identityDocumentTypes) {
        this.identityDocumentTypes = new ArrayList<>();
        this.identityDocumentTypes.addAll(identityDocumentTypes);
    }

    public List<Gender> getGenders() {
        return genders;
    }

    public void setSocialNetworks(List<SocialProfile> socialNetworks) {
        this.socialNetworks = new ArrayList<>();
        this.socialNetworks.addAll(socialNetworks);
    }

    public List<Industry> getOccupations() {
        return occupations;
    }

    public List<SocialProfile> getSocialNetworks() {
        return socialNetworks;
    }

    public void setQuestions(List<ValidationResult> questions) {
        this.questions = questions;
    }

    public List<PlannedTurnover> getPlannedTurnovers() {
        return plannedTurnovers;
    }

    public void setOccupations(List<Industry> occupations) {
        this.occupations = new ArrayList<>();
        this.occupations.addAll(occupations);
    }

    public void setMonthlyIncomes(List<MonthlyIncome> monthlyIncomes) {
        this.monthlyIncomes = new ArrayList<>();
        this.monthlyIncomes.addAll(monthlyIncomes);
    }

    public void setPurposes(List<OptionalText> purposes) {
        this.purposes = new ArrayList<>();
        this.purposes.addAll(purposes);
    }

    public List<OptionalText> getPurposes() {
        return purposes;
    }

    public void setCodedValues(List<CodedValue> codedValues) {
        this.codedValues = new ArrayList<>();
        this.codedValues.addAll(codedValues);
    }

    public List<CodedValue> getCodedValues() {
        return codedValues;
    }

    public void setWithdrawalDestinationTypes(List<DestinationData> withdrawalDestinationTypes) {
        this.withdrawalDestinationTypes = new ArrayList<>();
        this.withdrawalDestinationTypes.addAll(withdrawalDestinationTypes);
    }

    public List<DestinationData> getWithdrawalDestinationTypes() {
        return withdrawalDestinationTypes;
    }

    /**
     * Stored by reference; findStageType scans it by DocumentCategory.value.
     */
    public void setStageTypes(List<DocumentCategory> stageTypes) {
        this.stageTypes = stageTypes;
    }

    public List<MonthlyIncome> getMonthlyIncomes() {
        return monthlyIncomes;
    }

    /**
     * Stored by reference; findStageStatus scans it by StageStatus.id.
     */
    public void setStageStatuses(List<StageStatus> stageStatuses) {
        this.stageStatuses = stageStatuses;
    }

    public List<EmploymentPeriod> getEmploymentPositions() {
        return employmentPositions;
    }

    public void setPlannedTurnovers(List<PlannedTurnover> plannedTurnovers) {
        this.plannedTurnovers = new ArrayList<>();
        this.plannedTurnovers.addAll(plannedTurnovers);
    }

    /**
     * Replaces the whole map with the caller's; getRegionsForCountry returns null while it is
     * null.
     */
    public void setRegionsByCountry(HashMap<String, List<SearchableItem>> regionsByCountry) {
        this.regionsByCountry = regionsByCountry;
    }

    /**
     * Replaces the map; getValues calls get on it directly, so it must be non-null there.
     */
    public void setValuesByAnswer(HashMap<String, List<KeyValuePair>> valuesByAnswer) {
        this.valuesByAnswer = valuesByAnswer;
    }

    public List<DocumentInfo> getDocuments() {
        return documents;
    }

    /**
     * Compares DocumentCategory.value with id; a null id returns null without scanning.
     */
    public DocumentCategory findStageType(String id) {
        if (id == null)
            return null;
        for(DocumentCategory stageType: stageTypes) {
            if (stageType.value.equals(id))
                return stageType;
        }
        return null;
    }

    /**
     * options becomes answersByQuestion, keyed by question id; like the values map it must be
     * non-null for getAnswers.
     */
    public void setAnswersByQuestion(HashMap<String, List<VerificationDetails>> options) {
        this.answersByQuestion = options;
    }

    /**
     * Matches StageStatus.id; a null id returns null before scanning.
     */
    public StageStatus findStageStatus(String id) {
        if (id == null)
            return null;
        for(StageStatus status: stageStatuses) {
            if (status.id.equals(id))
                return status;
        }
        return null;
    }

    /**
     * Same first-match scan on id as findBlockType and findBlockStatus; entries need non-null ids,
     * and an unknown id returns null.
     */
    public AccountType findAccountType(String id) {
        if (id == null)
            return null;
        for(AccountType item: accountTypes) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    public BlockType findBlockType(String id) {
        if (id == null)
            return null;
        for(BlockType item: blockTypes) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    public BlockStatus findBlockStatus(String id) {
        if (id == null)
            return null;
        for(BlockStatus item: blockStatuses) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    /**
     * No null guard: a null id still returns null, because equals on an entry's id with null is
     * false.
     */
    public MonthlyIncome findMonthlyIncome(String id) {
        for(MonthlyIncome income: monthlyIncomes) {
            if (income.id.equals(id)) {
                return income;
            }
        }
        return null;
    }

    /**
     * Returns the stored map itself, so edits through it reach later getAnswers results.
     */
    public HashMap<String, List<VerificationDetails>> getAnswersMap() {
        return answersByQuestion;
    }

    /**
     * A missing question id gives null, not an empty list. The stored list is wrapped in a new
     * ArrayList before ViewUtils.deepCopy.
     */
    public List<VerificationDetails> getAnswers(String questionId) {
        List options = answersByQuestion.get(questionId);

        if (options == null)
            return null;
        return ViewUtils.deepCopy(new ArrayList(options));
    }

    /**
     * Returns the stored map itself, unlike getValues.
     */
    public HashMap<String, List<KeyValuePair>> getValuesMap() {
        return valuesByAnswer;
    }

    /**
     * Same pattern as getAnswers over valuesByAnswer: a missing id gives null, otherwise a deep
     * copy of a fresh ArrayList wrapper.
     */
    public List<KeyValuePair> getValues(String valueId) {
        List list = valuesByAnswer.get(valueId);
        if (list == null)
            return null;
        return ViewUtils.deepCopy(new ArrayList(list));
    }

    /**
     * Copies into documents, the list findDocumentInfo scans by type and getDocuments returns.
     */
    public void setDocumentInfo(List<DocumentInfo> documentInfo) {
        this.documents = new ArrayList<>();
        this.documents.addAll(documentInfo);
    }

    /**
     * Null or empty codes return null. Otherwise the first country, in list order, whose code,
     * alpha2 or alpha3 equals countryCode exactly (case-sensitive) wins.
     */
    public Country findCountry(String countryCode) {
        if ((countryCode == null) || (countryCode.isEmpty()))
            return null;
        for(Country c: countries) {
            if (c.matchesCode(countryCode))
                return c;
        }
        return null;
    }

    public Gender findGender(String id) {
        if (id == null)
            return null;
        // Only F, in either case, maps to "female"; any other non-null id, such as "M", "m" or
        // "X", looks up "male". Either gives null when genders lacks that id.
        return id.equalsIgnoreCase("F") ? findGenderById("female") : findGenderById("male");
    }

    /**
     * Exact, case-sensitive id match, so "Female" would not find "female".
     */
    public Gender findGenderById(String id) {
        if (id == null)
            return null;
        for(Gender g: genders) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }
    /**
     * Matches on DocumentTypeInfo.name, not an id field; an unknown name returns null.
     */
    public DocumentTypeInfo findIdentityDocumentType(String id) {
        for(DocumentTypeInfo d: identityDocumentTypes) {
            if (d.name.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /**
     * These id lookups share one rule: the first entry whose id equals the argument wins, and null
     * comes back when none does or the table is empty.
     */
    public OptionalText findPurpose(String id) {
        for(OptionalText r: purposes) {
            if (r.id.equals(id))
                return r;
        }

        return null;
    }

    /**
     * Matches on code rather than id, as do the employment status, period, position and occupation
     * lookups below.
     */
    public CodedValue findCodedValue(String id) {
        for(CodedValue r: codedValues) {
            if (r.code.equals(id))
                return r;
        }

        return null;
    }

    public SocialProfile findSocialNetwork(String id) {
        for(SocialProfile s: socialNetworks) {
            if (s.id.equals(id))
                return s;
        }
        return null;
    }

    public CryptoFundType findCryptoFundType(String id) {
        for(CryptoFundType c: cryptoFundTypes) {
            if (c.id.equals(id))
                return c;
        }
        return null;
    }

    public Category findCategory(String id) {
        for(Category category: categories) {
            if (category.id.equals(id))
                return category;

        }
        return null;
    }

    public PlannedTurnover findPlannedTurnover(String id) {
        for(PlannedTurnover turnover: plannedTurnovers) {
            if (turnover.id.equals(id))
                return turnover;
        }
        return null;
    }

    public DestinationData findWithdrawalDestinationType(String id) {
        for(DestinationData type: withdrawalDestinationTypes) {
            if (type.id.equals(id))
                return type;
        }
        return null;
    }

    public EmploymentInfo findEmploymentStatus(String id) {
        for(EmploymentInfo status: employmentStatuses) {
            if (status.code.equals(id))
                return status;
        }
        return null;
    }

    public EmploymentPeriodItem findEmploymentPeriod(String id) {
        for(EmploymentPeriodItem period: employmentPeriods) {
            if (period.code.equals(id))
                return period;
        }
        return null;
    }

    public EmploymentPeriod findEmploymentPosition(String id) {
        for(EmploymentPeriod position: employmentPositions) {
            if (position.code.equals(id))
                return position;
        }
        return null;
    }

    public Industry findOccupation(String id) {
        for(Industry occupation: occupations) {
            if (occupation.code.equals(id))
                return occupation;
        }
        return null;
    }

    /**
     * Returns the stored list for country.code itself, or null for a null country, a null map or a
     * code with no entry.
     */
    public List<SearchableItem> getRegionsForCountry(Country country) {
        if (country == null || regionsByCountry == null)
            return null;
        return regionsByCountry.get(country.code);
    }

    /**
     * Scans the region list under country.code for a SearchableItem whose code equals code
     * exactly; a country with no entry gives null.
     */
    public SearchableItem getRegionForCountry(Country country, String code) {
        if ((country == null) || (code == null))
            return null;

        List<SearchableItem> regionsPerCountry = regionsByCountry.get(country.code);
        if (regionsPerCountry == null)
            return null;

        for(SearchableItem i: regionsPerCountry) {
            if (i.code.equals(code)) {
                return i;
            }
        }
        return null;
    }

    /**
     * A null type returns the stored list itself; otherwise a new list without every entry sharing
     * its name, so three types minus the one named like documentType leaves two.
     */
    public List<DocumentTypeInfo> getOtherIdentityDocumentTypes(DocumentTypeInfo documentType) {
        if (documentType == null)
            return identityDocumentTypes;

        List<DocumentTypeInfo> result = new ArrayList<>();
        for(DocumentTypeInfo d: identityDocumentTypes) {
            if (!d.name.equals(documentType.name))
                result.add(d);
        }

        return result;
    }

    /**
     * Matches DocumentInfo.type; the first entry with that type wins.
     */
    public DocumentInfo findDocumentInfo(String type) {
        for(DocumentInfo doc: documents) {
            if (doc.type.equals(type)) {
                return doc;
            }
        }
        return null;
    }

    /**
     * A null info returns the stored categories list itself. Otherwise only categories whose
     * employmentStatus contains info.code are returned.
     */
    public List<Category> getCategoriesFor(EmploymentInfo info) {
        List<Category> result = new ArrayList<>();
        if (info == null)
            return categories;
        for(Category category: categories) {
            if (category.employmentStatus.contains(info.code))
                result.add(category);

        }
        return result;
    }

    /**
     * Compared by reference, so a question matches only with the same BlockType instance. A null
     * blockType picks questions with a null blockType.
     */
    public List<ValidationResult> getQuestions(BlockType blockType) {
        // A fresh list each call; adding to it does not change questions.
        List<ValidationResult> options = new ArrayList<>();

        for(ValidationResult question: questions) {
            if (blockType == question.blockType)
                options.add(question);
        }
        return options;
    }

    /**
     * index counts within the filtered list, not within questions; out-of-range values throw
     * IndexOutOfBoundsException.
     */
    public ValidationResult getQuestion(BlockType blockType, int index) {
        // Rebuilds the same filtered list as getQuestions on every call; with questions A(b1),
        // B(b2), C(b1), getQuestion(b1, 1) returns C.
        List<ValidationResult> options = new ArrayList<>();

        for (ValidationResult question: questions) {
            if (blockType == question.blockType)
                options.add(question);
        }
        return options.get(index);
    }
}
