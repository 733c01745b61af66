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

/**
 * Lookup tables for form choices. Lists set through copying setters are detached from the caller's
 * list, while the rest keep the caller's reference. Getters return the stored lists themselves.
 */
public class ReferenceData {
    private List<Country> countries = new ArrayList<>();
    private HashMap<String, List<SearchableItem>> fieldsByCountry = new HashMap<>();
    private List<AccountType> jurisdictions = new ArrayList<>();
    private List<BlockType> purposes = new ArrayList<>();
    private List<BlockStatus> turnovers = new ArrayList<>();
    private List<DocumentCategory> pepTypes = new ArrayList<>();
    private List<StageStatus> stageStatuses = new ArrayList<>();
    private List<DocumentTypeInfo> declarations;
    private List<DocumentInfo> documents;
    private List<Attribute> phoneCodes;
    private List<Gender> genders;
    private List<OptionalText> questionnaires;
    private List<PlannedTurnover> plannedTurnovers;
    private List<SocialProfile> regions;
    private List<Industry> occupations;
    private List<EmploymentInfo> links;
    private List<CodedValue> codedValues;
    private List<EmploymentPeriod> rules;
    private List<EmploymentPeriodItem> attachments;
    private List<Category> categories;
    private List<CryptoFundType> extras;
    private List<DestinationData> schemas;
    private List<MonthlyIncome> notes;
    private List<ValidationResult> products;

    private HashMap<String, List<VerificationDetails>> optionsByCountry;
    private HashMap<String, List<KeyValuePair>> fieldsByKey;

    /**
     * countries, fieldsByCountry and the enum lists are set in their declarations, so every table
     * starts empty, never null.
     */
    public ReferenceData() {
        new ArrayList<>();
        this.declarations = new ArrayList<>();
        this.documents = new ArrayList<>();
        this.phoneCodes = new ArrayList<>();
        this.genders = new ArrayList<>();
        this.questionnaires = new ArrayList<>();
        this.plannedTurnovers = new ArrayList<>();
        this.regions = new ArrayList<>();
        this.occupations = new ArrayList<>();
        this.links = new ArrayList<>();
        this.codedValues = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.attachments = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.extras = new ArrayList<>();
        this.schemas = new ArrayList<>();
        this.notes = new ArrayList<>();
        this.products = new ArrayList<>();

        this.optionsByCountry = new HashMap<>();
        this.fieldsByKey = new HashMap<>();

    }

    /**
     * Keeps the caller's list; later changes to it show up in findCountry.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setCategories(List<Category> categories) {
        // A copy, so later edits to the argument are not seen here; a null argument throws from
        // addAll.
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);
    }

    public void setExtras(List<CryptoFundType> extras) {
        this.extras = new ArrayList<>();
        this.extras.addAll(extras);
    }

    /**
     * The stages are not stored, so this call has no effect.
     */
    public void setStages(List<FormStage> stages) {
        // not stored
    }

    public List<EmploymentInfo> getLinks() {
        return links;
    }

    public void setJurisdictions(List<AccountType> jurisdictions) {
        this.jurisdictions = jurisdictions;
    }

    public void setPurposes(List<BlockType> purposes) {
        this.purposes = purposes;
    }

    public void setTurnovers(List<BlockStatus> turnovers) {
        this.turnovers = turnovers;
    }
    public List<Country> getCountries() { return countries; }

    public List<CryptoFundType> getChoices() {
        return extras;
    }

    public void setAttachments(List<EmploymentPeriodItem> attachments) {
        this.attachments = new ArrayList<>();
        this.attachments.addAll(attachments);
    }

    public List<EmploymentPeriodItem> getAttachments() {
        return attachments;
    }

    public void setRules(List<EmploymentPeriod> rules) {
        this.rules = new ArrayList<>();
        this.rules.addAll(rules);
    }

    public void setLinks(List<EmploymentInfo> links) {
        this.links = new ArrayList<>();
        this.links.addAll(links);
    }

    public void setPhoneCodes(List<Attribute> phoneCodes) {
        this.phoneCodes = new ArrayList<>();
        this.phoneCodes.addAll(phoneCodes);
    }

    public void setGenders(List<Gender> genders) {
        this.genders = new ArrayList<>();
        this.genders.addAll(genders);
    }

    public void setDeclarations(List<DocumentTypeInfo> declarations) {
        this.declarations = new ArrayList<>();
        this.declarations.addAll(declarations);
    }

    public List<Gender> getGenders() {
        return genders;
    }

    public void setRegions(List<SocialProfile> regions) {
        this.regions = new ArrayList<>();
        this.regions.addAll(regions);
    }

    public List<Industry> getOccupations() {
        return occupations;
    }

    public List<SocialProfile> getRegions() {
        return regions;
    }

    public void setProducts(List<ValidationResult> products) {
        this.products = products;
    }

    public List<PlannedTurnover> getPlannedTurnovers() {
        return plannedTurnovers;
    }

    public void setOccupations(List<Industry> occupations) {
        this.occupations = new ArrayList<>();
        this.occupations.addAll(occupations);
    }

    public void setNotes(List<MonthlyIncome> notes) {
        this.notes = new ArrayList<>();
        this.notes.addAll(notes);
    }

    public void setQuestionnaires(List<OptionalText> questionnaires) {
        this.questionnaires = new ArrayList<>();
        this.questionnaires.addAll(questionnaires);
    }

    public List<OptionalText> getQuestionnaires() {
        return questionnaires;
    }

    public void setCodedValues(List<CodedValue> codedValues) {
        this.codedValues = new ArrayList<>();
        this.codedValues.addAll(codedValues);
    }

    public List<CodedValue> getCodedValues() {
        return codedValues;
    }

    public void setSchemas(List<DestinationData> schemas) {
        this.schemas = new ArrayList<>();
        this.schemas.addAll(schemas);
    }

    public List<DestinationData> getSchemas() {
        return schemas;
    }

    public void setPepTypes(List<DocumentCategory> pepTypes) {
        this.pepTypes = pepTypes;
    }

    public List<MonthlyIncome> getNotes() {
        return notes;
    }

    public void setStageStatuses(List<StageStatus> stageStatuses) {
        this.stageStatuses = stageStatuses;
    }

    public List<EmploymentPeriod> getRules() {
        return rules;
    }

    public void setPlannedTurnovers(List<PlannedTurnover> plannedTurnovers) {
        this.plannedTurnovers = new ArrayList<>();
        this.plannedTurnovers.addAll(plannedTurnovers);
    }

    public void setFieldsByCountry(HashMap<String, List<SearchableItem>> fieldsByCountry) {
        this.fieldsByCountry = fieldsByCountry;
    }

    public void setFieldsByKey(HashMap<String, List<KeyValuePair>> fieldsByKey) {
        this.fieldsByKey = fieldsByKey;
    }

    public List<DocumentInfo> getDocuments() {
        return documents;
    }

    /**
     * Linear scan: the first entry with an equal value wins, and a null id gives null.
     */
    public DocumentCategory findPepType(String id) {
        if (id == null)
            return null;
        for(DocumentCategory pep: pepTypes) {
            if (pep.value.equals(id))
                return pep;
        }
        return null;
    }

    public void setOptionsByCountry(HashMap<String, List<VerificationDetails>> options) {
        this.optionsByCountry = options;
    }

    public StageStatus findStageStatus(String id) {
        if (id == null)
            return null;
        for(StageStatus status: stageStatuses) {
            if (status.id.equals(id))
                return status;
        }
        return null;
    }

    public AccountType findJurisdiction(String id) {
        if (id == null)
            return null;
        for(AccountType item: jurisdictions) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    public BlockType findPurpose(String id) {
        if (id == null)
            return null;
        for(BlockType item: purposes) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    public BlockStatus findTurnover(String id) {
        if (id == null)
            return null;
        for(BlockStatus item: turnovers) {
            if (item.id.equals(id))
                return item;
        }
        return null;
    }

    /**
     * No null check is needed for id: equals(null) is false, so a null id finds nothing.
     */
    public MonthlyIncome findNote(String id) {
        for(MonthlyIncome note: notes) {
            if (note.id.equals(id)) {
                return note;
            }
        }
        return null;
    }

    public HashMap<String, List<VerificationDetails>> getOptionsMap() {
        return optionsByCountry;
    }

    /**
     * A missing country key gives null, not an empty list. The stored list is wrapped in a new
     * ArrayList before ViewUtils.deepCopy.
     */
    public List<VerificationDetails> getOptionsByCountry(String country) {
        List options = optionsByCountry.get(country);

        if (options == null)
            return null;
        return ViewUtils.deepCopy(new ArrayList(options));
    }

    /**
     * Returns the stored map itself, unlike getFieldsByKey.
     */
    public HashMap<String, List<KeyValuePair>> getFieldsMap() {
        return fieldsByKey;
    }

    public List<KeyValuePair> getFieldsByKey(String country) {
        List list = fieldsByKey.get(country);
        if (list == null)
            return null;
        return ViewUtils.deepCopy(new ArrayList(list));
    }

    public void setDocumentInfo(List<DocumentInfo> documentInfo) {
        this.documents = new ArrayList<>();
        this.documents.addAll(documentInfo);
    }

    /**
     * Countries are scanned in list order, so the first exact code, alpha2 or alpha3 match wins;
     * null or empty input gives null.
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
        // Only "F" in either case picks "female"; every other value, including an empty string,
        // picks "male".
        return id.equalsIgnoreCase("F") ? findGenderById("female") : findGenderById("male");
    }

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
     * Unlike findGenderById, id is not null-checked here; a null id matches nothing.
     */
    public DocumentTypeInfo findDeclarationById(String id) {
        for(DocumentTypeInfo d: declarations) {
            if (d.name.equals(id)) {
                return d;
            }
        }
        return null;
    }

    public OptionalText findQuestionnaire(String id) {
        for(OptionalText r: questionnaires) {
            if (r.id.equals(id))
                return r;
        }

        return null;
    }

    public CodedValue findCodedValue(String id) {
        for(CodedValue r: codedValues) {
            if (r.code.equals(id))
                return r;
        }

        return null;
    }

    public SocialProfile findRegion(String id) {
        for(SocialProfile s: regions) {
            if (s.id.equals(id))
                return s;
        }
        return null;
    }

    public CryptoFundType findChoice(String id) {
        for(CryptoFundType c: extras) {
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

    public DestinationData findSchema(String id) {
        for(DestinationData schema: schemas) {
            if (schema.id.equals(id))
                return schema;
        }
        return null;
    }

    public EmploymentInfo findLink(String id) {
        for(EmploymentInfo link: links) {
            if (link.code.equals(id))
                return link;
        }
        return null;
    }

    public EmploymentPeriodItem findAttachment(String id) {
        for(EmploymentPeriodItem attachment: attachments) {
            if (attachment.code.equals(id))
                return attachment;
        }
        return null;
    }

    public EmploymentPeriod findRule(String id) {
        for(EmploymentPeriod rule: rules) {
            if (rule.code.equals(id))
                return rule;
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
     * Keyed by Country.code, not alpha2 or alpha3.
     */
    public List<SearchableItem> getFieldsForCountry(Country nationality) {
        if (nationality == null || fieldsByCountry == null)
            return null;
        return fieldsByCountry.get(nationality.code);
    }

    /**
     * The first field with an equal code wins; an unknown country code gives null.
     */
    public SearchableItem getFieldForCountry(Country country, String code) {
        if ((country == null) || (code == null))
            return null;

        List<SearchableItem> fieldsPerCountry = fieldsByCountry.get(country.code);
        if (fieldsPerCountry == null)
            return null;

        for(SearchableItem i: fieldsPerCountry) {
            if (i.code.equals(code)) {
                return i;
            }
        }
        return null;
    }

    /**
     * A null declaration returns the stored list itself. Otherwise a new list holds every entry
     * whose id differs.
     */
    public List<DocumentTypeInfo> getOtherDeclarations(DocumentTypeInfo declaration) {
        if (declaration == null)
            return declarations;

        List<DocumentTypeInfo> result = new ArrayList<>();
        for(DocumentTypeInfo d: declarations) {
            if (!d.name.equals(declaration.name))
                result.add(d);
        }

        return result;
    }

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
     * Compared by reference, so a product matches only with the same BlockType instance. A null
     * purpose picks products with a null category.
     */
    public List<ValidationResult> getTurnoverOptions(BlockType purpose) {
        List<ValidationResult> options = new ArrayList<>();

        for(ValidationResult product: products) {
            if (purpose == product.category)
                options.add(product);
        }
        return options;
    }

    /**
     * index counts within the filtered list, not within products; out-of-range values throw
     * IndexOutOfBoundsException.
     */
    public ValidationResult getTurnoverOption(BlockType purpose, int index) {
        List<ValidationResult> options = new ArrayList<>();

        for (ValidationResult product: products) {
            if (purpose == product.category)
                options.add(product);
        }
        return options.get(index);
    }
}
