/*
 * A permission whose actions set starts out holding its own name. implies and equals compare
 * permissions through these sets. Both methods accept any NamedPermission while LicenseException's
 * debug flag is on.
 */
package com.jetbrains.license.guard;

import com.guard.runtime.reflect.support.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple named permission.
 */
public class NamedPermission extends Permission {

  public NamedPermission(String name) {
    super(name);
    // actions is non-null here because field initialisers run after super() and before the rest of
    // the constructor body.
    actions.add(name);
  }

  private final Set<String> actions = new HashSet<String>();

  @Override
  public boolean implies(Permission permission) {
    long key = 89164583527667L;
    // in debug mode only the permission type is checked
    if (LicenseException.isDebugMode()) return permission instanceof NamedPermission;
    if (!(permission instanceof NamedPermission)) return false;
    NamedPermission np = (NamedPermission)permission;
    try {
      Object[] args = Reflect.emptyArgs();
      Method method = Reflect.lookup(-1978171922903399891L, key);
      String name = (String) method.invoke(this, args);
      Object[] otherArgs = Reflect.emptyArgs();
      Method otherMethod = Reflect.lookup(-1978171922903399891L, key);
      String otherName = (String) otherMethod.invoke(np, otherArgs);
      // Grants when the names match or this set contains every action of the other. For example,
      // {read} implies {read} but not {write}.
      return name.equals(otherName) || actions.containsAll(np.actions);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    // in debug mode only the type is compared
    if (!LicenseException.isProduction()) return o instanceof NamedPermission;
    // Compares the actions sets, the same sets hashCode uses, so equal production permissions hash
    // alike.
    return o instanceof NamedPermission && actions.equals(((NamedPermission)o).actions);
  }

  @Override
  public int hashCode() {
    return actions.hashCode();
  }

  @Override
  public String getActions() {
    // Renders the set through HashSet.toString, so a permission named read yields "[read]".
    return actions.toString();
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Same rethrow as in LicenseApi: the erased cast throws the original throwable, and the return
    // value is never produced.
    throw (T) thrown;
  }
}
