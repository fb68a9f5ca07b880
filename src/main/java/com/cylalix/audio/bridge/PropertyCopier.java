/*
 * Reflective copy of instance fields between two objects, matched by name.
 */
package com.cylalix.audio.bridge;

import java.lang.reflect.Field;

/**
 * Copies the fields of one object into the fields of the same name in another.
 */
final class PropertyCopier {

	/**
	 * Every field of source whose name target's class also declares is copied; fields of other
	 * names, and fields whose types do not match, are left as they are.
	 */
	static void copyFields(Object target, Object source) {
		// Only fields declared by the source's own class are read, so inherited fields are never
		// copied.
		for (Field from : source.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(from.getModifiers())) {
				continue;
			}
			try {
				// The name is also looked up only on the target's own class. A missing name throws
				// NoSuchFieldException, which is skipped without a trace.
				Field to = target.getClass().getDeclaredField(from.getName());
				from.setAccessible(true);
				to.setAccessible(true);
				to.set(target, from.get(source));
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
