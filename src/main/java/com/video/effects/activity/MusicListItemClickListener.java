/*
 * Makes a tapped row the only ticked one. It calls the owner's playFrom(-1), then selectPosition
 * loads the row's song if it differs, playOnLoad is set, and every row is redrawn so the old tick
 * disappears.
 */
package com.video.effects.activity;

import android.view.View;

class MusicListItemClickListener
  implements View.OnClickListener
{
  final MusicListAdapter owner;
  private final int position;

  MusicListItemClickListener(MusicListAdapter adapter, int itemPosition)
  {
    this.owner = adapter;
    this.position = itemPosition;
  }

  @Override
  public void onClick(View view)
  {
    // Clearing before putting keeps at most one entry true.
    this.owner.checked.clear();
    this.owner.checked.put(this.position, true);
    this.owner.owner.playFrom(-1);
    this.owner.selectPosition(this.position);
    this.owner.owner.playOnLoad = true;
    this.owner.notifyDataSetChanged();
  }
}
