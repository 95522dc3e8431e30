package com.samsung.android.sdk.sketchbook.event;

import com.samsung.android.sdk.sketchbook.rendering.component.SBAvatarCollider;

/**
 * Event class of a Avatar pick event
 */
public class SBAvatarPickEvent
{
  public final SBAvatarCollider.ColliderType colliderType;
  public final String objectName;

  /**
   * The name comes first in the argument list, while the fields are assigned type first. Neither
   * argument is checked for null.
   */
  public SBAvatarPickEvent(String name, SBAvatarCollider.ColliderType type)
  {
    colliderType = type;
    objectName = name;
  }

  /**
   * Gets the type of this ray collider.
   * @return the enum value about the type of this ray collider.
   */
  public SBAvatarCollider.ColliderType getColliderType()
  {
    return colliderType;
  }

  /**
   * Gets the name of the picked object
   * @return the name of the picked object
   */
  public String getObjectName()
  {
    return objectName;
  }

}
