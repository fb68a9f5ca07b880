package com.lanlador.framework.base;

/**
 * Base of the static network helpers (HttpPoster). Nothing is called on it by name.
 */
public class BaseHelper
{
}
