/*
 * Handles clicks on the add entry that HomeFavAdapter draws; each click asks the UiEnv singleton
 * to open a page for result with fixed arguments.
 */
package com.lanlador.framework.pay.adapter;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class AddFavoriteListener
  implements View.OnClickListener
{
  final HomeFavAdapter adapter;

  AddFavoriteListener(HomeFavAdapter paramHomeFavAdapter)
  {
    this.adapter = paramHomeFavAdapter;
  }

  public final void onClick(View paramView)
  {
    UiEnv.getInstance().openPageForResult(9, null, 4097);
  }
}
