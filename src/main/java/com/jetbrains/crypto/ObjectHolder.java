/*
 * Pairs a pooled object with its pool; dispatch hands that object to the pool's factory for
 * release.
 */
package com.jetbrains.crypto;

import org.jetbrains.annotations.NotNull;

class ObjectHolder implements PoolHandle {

  final Object obj;
  final ObjectPool pool;

  ObjectHolder(ObjectPool pool, Object obj) {
    this.pool = pool;
    this.obj = obj;
  }

  @NotNull
  public Object getObject() {
  	return obj;
  }

  public void dispatch() {
    pool.factory.release(obj);
  }
}
