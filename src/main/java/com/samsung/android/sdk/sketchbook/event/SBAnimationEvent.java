package com.samsung.android.sdk.sketchbook.event;

/**
 * Event class of an Animation event
 */
public class SBAnimationEvent
{
  public final EventType eventType;

  public enum EventType
  {
    PLAYBACK_COMPLETED
  }

  /**
   * The type is stored as given, without a null check, and getEventType returns it unchanged.
   */
  public SBAnimationEvent(EventType type)
  {
    eventType = type;
  }

  /**
   * Gets the type of this animation event.
   * @return the enum value about the type of this animation event.
   */
  public EventType getEventType()
  {
    return eventType;
  }
}
