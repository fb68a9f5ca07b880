/*
 * Compares parameter names as Strings, so "amount" sorts before "trade_no", and uppercase letters
 * sort before lowercase ones ("Z" before "a").
 */
package com.lanlador.framework.pay.gateway;

import java.util.Comparator;

/**
 * Orders request parameter names in ascending String order, the order in which
 * PayApiClient.buildSignedQuery signs them and writes them into the query.
 */
final class ParamKeyComparator
  implements Comparator
{
  /**
   * The client is not kept.
   */
  ParamKeyComparator(PayApiClient client)
  {
  }

  public final int compare(Object left, Object right)
  {
    return ((String)left).compareTo((String)right);
  }
}
