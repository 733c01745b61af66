/*
 * Wraps Realm access for one model type T: every Realm is opened from the configuration that
 * MigrationProvider gives for T's migration class. Synchronous reads open, query and close a
 * Realm, returning detached copies so results outlive the closed instance. Flowable reads open
 * their Realm on subscription and keep it open until the subscriber cancels, emitting again as the
 * data changes. Writes run inside one transaction, through execute or an explicit begin and
 * commit. Row deletes go through deleteCascade, which first removes the objects that a
 * HasCascadeDeleteFields model lists.
 */
package io.cex.cex.data.db;

import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.logs.Logr;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class RealmDbInteractor<T extends RealmModel> {

  private final MigrationProvider migrationProvider;

  public RealmDbInteractor(MigrationProvider migrationProvider) {
    this.migrationProvider = migrationProvider;
  }

  /**
   * Runs the transaction on a freshly opened Realm and closes it in finally, so the instance is
   * released even when executeTransaction rolls back and rethrows.
   */
  private void execute(Realm.Transaction transaction, Class<T> tClass) {
    Realm realm = getRealm(tClass);
    try {
      realm.executeTransaction(transaction);
    } finally {
      realm.close();
    }
  }

  /**
   * The caller owns the returned instance and must close it; every call opens a separate
   * reference.
   */
  public Realm getRealm(Class<T> tClass) {
    return Realm.getInstance(migrationProvider.getSpecificConfiguration(MigrationProvider.getMigrationClass(tClass)));
  }

  /**
   * defer makes getRealm run once per subscription rather than when the Flowable is built, so each
   * subscriber gets its own Realm.
   */
  private Flowable<Realm> getRealmAsFlowable(Class<T> tClass) {
    return Flowable.defer(() -> Flowable.just(getRealm(tClass)));
  }

  /**
   * True when at least one T is stored; it copies that first object only to test for null.
   */
  public boolean hasItems(Class<T> tClass) {
    return querySync(tClass) != null;
  }

  /**
   * Copies every stored T into a list just to count them.
   */
  public int amount(Class<T> tClass) {
    return queryAllSync(tClass).size();
  }

  public T querySync(Class<T> tClass) {
    Realm realm = getRealm(tClass);
    try {
      T realmModel = realm.where(tClass)
          .findFirst();
      // copyFromRealm detaches the object so it stays usable after the close in finally; no match
      // gives null.
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  public T querySync(Class<T> tClass, String field, int value) {
    Realm realm = getRealm(tClass);
    try {
      T realmModel = realm.where(tClass)
          .equalTo(field, value)
          .findFirst();
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  public T querySync(Class<T> tClass, String field, long value) {
    Realm realm = getRealm(tClass);
    try {
      T realmModel = realm.where(tClass)
              .equalTo(field, value)
              .findFirst();
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  public T querySync(Class<T> tClass, String field, String value) {
    Realm realm = getRealm(tClass);
    try {
      T realmModel = realm.where(tClass)
              .equalTo(field, value)
              .findFirst();
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  public T querySync(Class<T> tClass, String field, boolean value) {
    Realm realm = getRealm(tClass);
    try {
      T realmModel = realm.where(tClass)
          .equalTo(field, value)
          .findFirst();
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  /**
   * filterField must equal filterValue, and then field must equal value.
   */
  public T querySync(Class<T> tClass, String field, boolean value, String filterField, String filterValue) {
    Realm realm = getRealm(tClass);
    try {
      // Narrows to rows where filterField equals filterValue, then takes the first of those where
      // field equals value.
      T realmModel = realm.where(tClass)
          .equalTo(filterField, filterValue)
          .findAll()
          .where()
          .equalTo(field, value)
          .findFirst();
      return realmModel == null ? null : realm.copyFromRealm(realmModel);
    } finally {
      realm.close();
    }
  }

  public List<T> queryAllSync(Class<T> tClass) {
    Realm realm = getRealm(tClass);
    try {
      RealmResults<T> results = realm.where(tClass)
          .findAll();
      return results == null ? null : realm.copyFromRealm(results);
    } finally {
      realm.close();
    }
  }

  public List<T> queryAllSync(Class<T> tClass, String field, String value) {
    Realm realm = getRealm(tClass);
    try {
      RealmResults<T> results = realm.where(tClass)
          .equalTo(field, value)
          .findAll();
      return results == null ? null : realm.copyFromRealm(results);
    } finally {
      realm.close();
    }
  }

  public Flowable<List<T>> queryAllSycWuthUpdates(Class<T> tClass) {
    // Each emission of the async results is copied into a detached list; the Realm is closed only
    // when the subscriber cancels.
    return getRealmAsFlowable(tClass).flatMap(realm -> realm.where(tClass)
        .findAllAsync()
        .asFlowable()
        .map(realm::copyFromRealm)
        .doOnCancel(realm::close));
  }

  public Flowable<List<T>> queryAllSycWuthUpdates(Class<T> tClass, String field, String value, String sortBy) {
    return getRealmAsFlowable(tClass).flatMap(realm -> realm.where(tClass)
            .equalTo(field, value)
        .findAllAsync()
        .sort(sortBy, Sort.ASCENDING)
        .asFlowable()
        .map(realm::copyFromRealm)
        .doOnCancel(realm::close));
  }

  public Flowable<T> querySyncWithUpdates(Class<T> tClass, String field, String value) {
    return getRealmAsFlowable(tClass).flatMap(realm -> RealmObject
        .<T>asFlowable(realm.where(tClass)
            .equalTo(field, value)
            .findFirstAsync())
        .filter(RealmObject::isLoaded)
        .map(realm::copyFromRealm)
        .doOnCancel(realm::close));
  }

  public Flowable<T> querySyncWithUpdates(Class<T> tClass, String field, Integer value) {
    return getRealmAsFlowable(tClass).flatMap(realm -> RealmObject
            .<T>asFlowable(realm.where(tClass)
                    .equalTo(field, value)
                    .findFirstAsync())
            .filter(RealmObject::isLoaded)
            .map(realm::copyFromRealm)
            .doOnCancel(realm::close));
  }

  /**
   * Unlike the String and Integer versions, this emits the managed object without copying, so it
   * stays tied to the open Realm.
   */
  public Flowable<T> querySyncWithUpdates(Class<T> tClass, String field, long value) {
    return getRealmAsFlowable(tClass).flatMap(realm -> RealmObject
        .<T>asFlowable(realm.where(tClass)
            .equalTo(field, value)
            .findFirstAsync())
        .filter(RealmObject::isLoaded)
        .doOnCancel(realm::close));
  }

  /**
   * Emits managed, live RealmResults rather than copies, skipping the emission before the async
   * query has loaded.
   */
  public Flowable<RealmResults<T>> queryAll(Class<T> type) {
    return getRealmAsFlowable(type).flatMap(realm -> realm.where(type)
        .findAllAsync()
        .asFlowable()
        .filter(RealmResults::isLoaded)
        .doOnCancel(realm::close));
  }

  /**
   * Finds the first T whose field equals value and lets the consumer change that managed object
   * inside the transaction; any exception is logged, not rethrown.
   */
  public void edit(Class<T> tClass, String field, String value, Consumer<T> consumer, Object key) {
    try (Realm realm = getRealm(tClass)) {
      realm.beginTransaction();
      T modelToEdit = realm
              .where(tClass)
              .equalTo(field, value)
              .findFirst();
      // Example: with no match and key "42", a new T with primary key "42" is created and passed
      // to the consumer; with key null nothing is created and the consumer is not called.
      if (modelToEdit == null && key != null) modelToEdit = realm.createObject(tClass, key);
      if (modelToEdit != null) consumer.accept(modelToEdit);
      realm.commitTransaction();
    } catch (final Exception e) {
      Logr.e(e);
    }
  }

  /**
   * Applies the consumer to every stored T within one transaction, so all changes commit together.
   */
  public void editAll(Class<T> tClass, Consumer<T> consumer) {
    try (Realm realm = getRealm(tClass)) {
      realm.beginTransaction();
      RealmResults<T> modelToEdit = realm.where(tClass).findAll();

      for (T model : modelToEdit) {
        consumer.accept(model);
      }
      realm.commitTransaction();
    } catch (final Exception e) {
      Logr.e(e);
    }
  }

  public void editAll(Class<T> tClass, String field, String value, Consumer<T> consumer) {
    try (Realm realm = getRealm(tClass)) {
      realm.beginTransaction();
      RealmResults<T> modelToEdit = realm.where(tClass).equalTo(field, value).findAll();

      for (T model : modelToEdit) {
        consumer.accept(model);
      }
      realm.commitTransaction();
    } catch (final Exception e) {
      Logr.e(e);
    }
  }

  /**
   * copyToRealmOrUpdate inserts the object or overwrites the stored one with the same primary key.
   */
  public void putSync(T realmObject, Class<T> tClass) {
    execute(realm -> realm.copyToRealmOrUpdate(realmObject), tClass);
  }

  /**
   * copyToRealm throws on a primary key that is already stored; its only caller, deleteAllAndPut,
   * clears the table first.
   */
  private void putSync(List<T> realmObjects, Class<T> tClass) {
    execute(realm -> realm.copyToRealm(realmObjects), tClass);
  }

  public void putOrUpdate(final T realmObject, Class<T> tClass) {
    execute(realm -> realm.copyToRealmOrUpdate(realmObject), tClass);
  }

  public void putOrUpdate(final List<T> realmObjects, Class<T> tClass) {
    execute(realm -> realm.copyToRealmOrUpdate(realmObjects), tClass);
  }

  /**
   * Matching rows are cascade-deleted in one transaction; isValid skips rows that are no longer
   * valid when reached.
   */
  public void delete(Class<T> tClass, String field, String value) {
    execute(realm -> {
      RealmResults<T> results = realm.where(tClass).equalTo(field, value).findAll();
      for (T result: results) {
        if (RealmObject.isValid(result)) {
          deleteCascade(result);
        }
      }
    }, tClass);
  }

  public void delete(T object, Class<T> tClass) {
    // An invalid or already deleted object is ignored without opening a Realm.
    if (RealmObject.isValid(object)) {
      execute(realm -> deleteCascade(object), tClass);
    }
  }

  public void deleteAll(Class<T> tClass) {
    execute(realm -> {
      RealmResults<T> results = realm.where(tClass).findAll();
      for (T result: results) {
        if (RealmObject.isValid(result)) {
          deleteCascade(result);
        }
      }
    }, tClass);

  }

  /**
   * Removes all T in one call without the cascade that deleteAll performs on each row.
   */
  public void delete(Class<T> tClass) {
    execute(realm -> realm.delete(tClass), tClass);
  }

  /**
   * The delete and the insert are two separate transactions, so readers can see the empty table
   * between them.
   */
  public void deleteAllAndPut(final List<T> realmObjects, Class<T> tClass) {
    deleteAll(tClass);
    putSync(realmObjects, tClass);
  }

  /**
   * Must run inside a write transaction. Listed children that implement HasCascadeDeleteFields are
   * recursed into, other children are deleted directly, then the model itself is deleted. Example:
   * an order listing two lines deletes both lines, then the order.
   */
  private static void deleteCascade(RealmModel realmModel) {
    if (realmModel == null) return;
    try {
      if (realmModel instanceof HasCascadeDeleteFields) {
        List<RealmModel> cascadeFields = ((HasCascadeDeleteFields) realmModel).cascadeDeleteFields();
        if (!cascadeFields.isEmpty()) {
          for (RealmModel realmModelItem : cascadeFields) {
            if (realmModelItem != null) {
              if (realmModelItem instanceof HasCascadeDeleteFields) {
                deleteCascade(realmModelItem);
              } else {
                Logr.d("deleting " + realmModelItem.getClass().getName());
                RealmObject.deleteFromRealm(realmModelItem);
              }
            }
          }
        } else {
          // This is caught below, so a model returning an empty list is only logged and stays
          // stored.
          throw new IllegalStateException("cascadeDeleteFields method have to return elements for deletion");
        }
      }
      Logr.d("deleting " + realmModel.getClass().getName());
      RealmObject.deleteFromRealm(realmModel);
    } catch (Exception e) {
      Logr.e("CASCADE DELETE OBJECT: " + e.toString() + realmModel.getClass().getName());
    }
  }
}
