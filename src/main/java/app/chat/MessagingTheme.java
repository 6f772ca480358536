/*
 * Immutable set of 26 int colour values with value equality over all of them. The constructor's
 * parameter order differs from the field declaration order, and equals, hashCode and toString all
 * follow the constructor's order. DEFAULT is a shared instance with every value 0.
 */
package app.chat;

import app.background.ToStringHelper;

public final class MessagingTheme {

    /**
     * All 26 arguments are 0, so every colour field of this shared instance reads 0; compare
     * against it with equals, since other all-zero themes are distinct objects.
     */
    public static final MessagingTheme DEFAULT = new MessagingTheme
            (0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0);

    public final int primaryColor;
    public final int onPrimaryColor;
    /**
     * Fields are declared in a different order from the constructor's parameters; action comes
     * before message here but after it in the constructor.
     */
    public final int actionColor;
    public final int onActionColor;
    public final int messageColor;
    public final int onMessageColor;
    /**
     * onBusinessMessageColor is declared before inboundMessageColor, the reverse of the
     * constructor, where inboundMessageColor is the seventh argument and onBusinessMessageColor
     * the eighth.
     */
    public final int onBusinessMessageColor;
    public final int inboundMessageColor;
    public final int cardColor;
    public final int onCardColor;
    /**
     * inputColor and onInputColor sit in the middle of the declarations but are the last two
     * constructor arguments, with onInputColor twenty-fifth and inputColor twenty-sixth.
     */
    public final int inputColor;
    public final int onInputColor;
    public final int backgroundColor;
    public final int onBackgroundColor;
    public final int elevatedColor;
    public final int onElevatedColor;
    public final int notifyColor;
    public final int onNotifyColor;
    public final int successColor;
    public final int onSuccessColor;
    public final int errorColor;
    public final int onErrorColor;
    public final int disabledColor;
    public final int iconColor;
    public final int secondaryActionColor;
    public final int onSecondaryAction;

    /**
     * All parameters are plain ints with no checks, so a call that swaps two arguments compiles
     * and silently builds a different theme; match positions to this list, so the third argument
     * is messageColor, not actionColor.
     */
    public MessagingTheme(
            int primaryColor,
            int onPrimaryColor,
            int messageColor,
            int onMessageColor,
            int actionColor,
            int onActionColor,
            int inboundMessageColor,
            int onBusinessMessageColor,
            int cardColor,
            int onCardColor,
            int backgroundColor,
            int onBackgroundColor,
            int elevatedColor,
            int onElevatedColor,
            int notifyColor,
            int onNotifyColor,
            int successColor,
            int onSuccessColor,
            int errorColor,
            int onErrorColor,
            int disabledColor,
            int iconColor,
            int secondaryActionColor,
            int onSecondaryAction,
            int onInputColor,
            int inputColor) {
        // Each assignment copies its parameter of the same name, so field values keep the
        // constructor's meaning whatever the declaration order.
        this.primaryColor = primaryColor;
        this.onPrimaryColor = onPrimaryColor;
        this.messageColor = messageColor;
        this.onMessageColor = onMessageColor;
        this.actionColor = actionColor;
        this.onActionColor = onActionColor;
        this.inboundMessageColor = inboundMessageColor;
        this.onBusinessMessageColor = onBusinessMessageColor;
        this.cardColor = cardColor;
        this.onCardColor = onCardColor;
        this.backgroundColor = backgroundColor;
        this.onBackgroundColor = onBackgroundColor;
        this.elevatedColor = elevatedColor;
        this.onElevatedColor = onElevatedColor;
        this.notifyColor = notifyColor;
        this.onNotifyColor = onNotifyColor;
        this.successColor = successColor;
        this.onSuccessColor = onSuccessColor;
        this.errorColor = errorColor;
        this.onErrorColor = onErrorColor;
        this.disabledColor = disabledColor;
        this.iconColor = iconColor;
        this.secondaryActionColor = secondaryActionColor;
        this.onSecondaryAction = onSecondaryAction;
        this.onInputColor = onInputColor;
        this.inputColor = inputColor;
    }

    /**
     * Compares all 26 fields with ==, returning at the first mismatch; two themes built with
     * identical arguments are equal even though they are separate objects.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessagingTheme)) return false;

        MessagingTheme that = (MessagingTheme) o;

        // Checks run in constructor order, so a primaryColor difference is found before any other.
        if (this.primaryColor != that.primaryColor) return false;
        if (this.onPrimaryColor != that.onPrimaryColor) return false;
        if (this.messageColor != that.messageColor) return false;
        if (this.onMessageColor != that.onMessageColor) return false;
        if (this.actionColor != that.actionColor) return false;
        if (this.onActionColor != that.onActionColor) return false;
        if (this.inboundMessageColor != that.inboundMessageColor) return false;
        if (this.onBusinessMessageColor != that.onBusinessMessageColor) return false;
        if (this.cardColor != that.cardColor) return false;
        if (this.onCardColor != that.onCardColor) return false;
        if (this.backgroundColor != that.backgroundColor) return false;
        if (this.onBackgroundColor != that.onBackgroundColor) return false;
        if (this.elevatedColor != that.elevatedColor) return false;
        if (this.onElevatedColor != that.onElevatedColor) return false;
        if (this.notifyColor != that.notifyColor) return false;
        if (this.onNotifyColor != that.onNotifyColor) return false;
        if (this.successColor != that.successColor) return false;
        if (this.onSuccessColor != that.onSuccessColor) return false;
        if (this.errorColor != that.errorColor) return false;
        if (this.onErrorColor != that.onErrorColor) return false;
        if (this.disabledColor != that.disabledColor) return false;
        if (this.iconColor != that.iconColor) return false;
        if (this.secondaryActionColor != that.secondaryActionColor) return false;
        if (this.onSecondaryAction != that.onSecondaryAction) return false;
        if (this.onInputColor != that.onInputColor) return false;
        // Reaching here means the first 25 values matched; the result depends on inputColor alone.
        return this.inputColor == that.inputColor;
    }

    /**
     * Combines all 26 values in constructor order, so any two equal themes give the same hash; a
     * new field must be added here and in equals together.
     */
    @Override
    public final int hashCode() {
        // The seed is primaryColor times 31, so 2 gives 62, and DEFAULT gives 0.
        int c = Integer.hashCode(primaryColor) * 31;
        // Every middle value is folded in through ToStringHelper.hashInt, with the running total
        // and 31 as arguments.
        c = ToStringHelper.hashInt(onPrimaryColor, c, 31);
        c = ToStringHelper.hashInt(messageColor, c, 31);
        c = ToStringHelper.hashInt(onMessageColor, c, 31);
        c = ToStringHelper.hashInt(actionColor, c, 31);
        c = ToStringHelper.hashInt(onActionColor, c, 31);
        c = ToStringHelper.hashInt(inboundMessageColor, c, 31);
        c = ToStringHelper.hashInt(onBusinessMessageColor, c, 31);
        c = ToStringHelper.hashInt(cardColor, c, 31);
        c = ToStringHelper.hashInt(onCardColor, c, 31);
        c = ToStringHelper.hashInt(backgroundColor, c, 31);
        c = ToStringHelper.hashInt(onBackgroundColor, c, 31);
        c = ToStringHelper.hashInt(elevatedColor, c, 31);
        c = ToStringHelper.hashInt(onElevatedColor, c, 31);
        c = ToStringHelper.hashInt(notifyColor, c, 31);
        c = ToStringHelper.hashInt(onNotifyColor, c, 31);
        c = ToStringHelper.hashInt(successColor, c, 31);
        c = ToStringHelper.hashInt(onSuccessColor, c, 31);
        c = ToStringHelper.hashInt(errorColor, c, 31);
        c = ToStringHelper.hashInt(onErrorColor, c, 31);
        c = ToStringHelper.hashInt(disabledColor, c, 31);
        c = ToStringHelper.hashInt(iconColor, c, 31);
        c = ToStringHelper.hashInt(secondaryActionColor, c, 31);
        c = ToStringHelper.hashInt(onSecondaryAction, c, 31);
        c = ToStringHelper.hashInt(onInputColor, c, 31);
        // inputColor is added without a further multiply, which closes the chain.
        return Integer.hashCode(inputColor) + c;
    }

    /**
     * Lists every field as name=value in constructor order, wrapped in MessagingTheme( and );
     * values print as decimal ints, so DEFAULT shows primaryColor=0.
     */
    @Override
    public final String toString() {
        // The key onSecondaryAction has no Color suffix, matching its field name.
        return "MessagingTheme(" +
                "primaryColor=" + primaryColor +
                ", onPrimaryColor=" + onPrimaryColor +
                ", messageColor=" + messageColor +
                ", onMessageColor=" + onMessageColor +
                ", actionColor=" + actionColor +
                ", onActionColor=" + onActionColor +
                ", inboundMessageColor=" + inboundMessageColor +
                ", onBusinessMessageColor=" + onBusinessMessageColor +
                ", cardColor=" + cardColor +
                ", onCardColor=" + onCardColor +
                ", backgroundColor=" + backgroundColor +
                ", onBackgroundColor=" + onBackgroundColor +
                ", elevatedColor=" + elevatedColor +
                ", onElevatedColor=" + onElevatedColor +
                ", notifyColor=" + notifyColor +
                ", onNotifyColor=" + onNotifyColor +
                ", successColor=" + successColor +
                ", onSuccessColor=" + onSuccessColor +
                ", errorColor=" + errorColor +
                ", onErrorColor=" + onErrorColor +
                ", disabledColor=" + disabledColor +
                ", iconColor=" + iconColor +
                ", secondaryActionColor=" + secondaryActionColor +
                ", onSecondaryAction=" + onSecondaryAction +
                ", onInputColor=" + onInputColor +
                ", inputColor=" + inputColor +
                ')';
    }

}
