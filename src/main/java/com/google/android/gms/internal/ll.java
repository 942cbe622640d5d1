/*
 * Declares one callback method that receives a kx value and a FirebaseUser.
 */
package com.google.android.gms.internal;

import com.google.firebase.auth.FirebaseUser;

public interface ll {
    public void zza(kx result, FirebaseUser user);
}
