/*
 * Marker interface that adds no members to IInterface; BaseProxy and BooleanProxy implement it.
 */
package app.gms.client;

import android.os.IInterface;

public interface ProxyInterface extends IInterface {}
