/*
 * Contract for Realm-backed stores: insert one object, delete or fetch results by Specification,
 * or fetch one object.
 */
package com.galretix.data.local.repository;

import com.galretix.data.local.specification.Specification;

import io.realm.RealmObject;
import io.realm.RealmResults;

interface Repository<T extends RealmObject> {

    void insert(T item);

    void remove(Specification specification);

    RealmResults<T> query(Specification specification);

    T querySingle(Specification specification);

}
