/*
 * Rebuilds Android Parcel data into one of many value types, with the integer kind given at
 * construction choosing the type. createFromParcel switches on kind. Most branches read a bounded
 * run of tagged fields: each pass reads an int, uses its low 16 bits as a field id, and passes a
 * known id to a d_2 reader or an unknown one to d_2.G, then builds the object from the locals.
 * Kinds 17 and 22 read the parcel directly in a fixed order. newArray repeats the same
 * kind-to-type mapping, so the two switches must be edited together.
 */
package app.miraren.parcel;

import app.miraren.core.utility.d_2;

import auth.BinderParcel;
import auth.DetailsParcel;
import auth.IntentParcel;

import app.gms.client.AccountRequest;
import app.gms.client.ConfigParcel;
import client.ConversationsResult;
import app.gms.client.ListParcel;
import client.MetadataParcel;
import app.gms.client.RequestParcel;
import client.SessionParcel;
import app.gms.client.SignInRequest;

import common.EventParcel;
import common.InMemoryDataSource;
import common.TaskParcel;

import extension.ScopeParcel;

import extra.ExtraParcel;

import value.ValueParcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * One instance produces one type, and the same class given another kind becomes the creator for a
 * different type. The numbering shared by createFromParcel and newArray is therefore the mapping
 * that has to stay in step.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both methods. It is final and assigned only in the constructor, so an
     * instance never switches to producing another type. Values 0 to 28 have their own branch;
     * every other value, negatives included, reaches the default branch, which builds
     * ConversationsResult.
     */
    public final int kind;

    /**
     * The value is stored without any range check. An unexpected kind is not rejected here; it
     * falls through to the default branch in both methods.
     */
    public ParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Reads one object of the type chosen by kind, starting at the parcel's current data position.
     * In the looped branches a field that never appears keeps its declared default: null, false,
     * 0, or the -1 and empty-string defaults noted below. An id that appears twice is read twice
     * and the later value wins. Char-literal case labels stand for small numbers: '\b' is 8, '\t'
     * 9, '\n' 10, '\f' 12 and '\r' 13.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The switch is on an int, and char-literal labels are promoted to int. Kind 8 therefore
        // matches case '\b' and kind 13 matches case '\r'.
        switch (this.kind) {
            case 0:
                // Upper bound for the field loop. Reading stops once dataPosition reaches this
                // value, and the same value is handed to d_2.r after the loop, before the object
                // is built. Every looped branch below follows this pattern.
                int i23 = d_2.P(parcel);
                ToggleParcel toggleParcel = null;
                OptionsParcel optionsParcel = null;
                String str = null;
                BytesParcel bytesParcel = null;
                FlagParcel flagParcel = null;
                boolean z = false;
                int i = 0;
                boolean z2 = false;
                // Each pass begins with readInt, which moves the position forward four bytes. The
                // loop therefore makes progress even when the id is not recognised.
                while (parcel.dataPosition() < i23) {
                    int readInt = parcel.readInt();
                    // The cast to char keeps only the low 16 bits as the field id; for example,
                    // 0x00050003 becomes id 3. The helpers still receive the full int, not the
                    // char.
                    char c = (char) readInt;
                    // The ids map as follows: id 1 is a ToggleParcel, 2 an OptionsParcel, 3 a
                    // String, 4 a boolean, 5 an int, 6 a BytesParcel, 7 a FlagParcel and 8 a
                    // second boolean. The nested types are the ones kinds 7, 4, 6 and 5 of this
                    // class build.
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    if (c != 5) {
                                        if (c != 6) {
                                            if (c != 7) {
                                                if (c != '\b') {
                                                    // An id outside 1 to 8 is stored in no local; the
                                                    // parcel and the full int go to d_2.G instead. The
                                                    // other branches treat unknown ids the same way.
                                                    d_2.G(parcel, readInt);
                                                } else {
                                                    z2 = d_2.A(parcel, readInt);
                                                }
                                            } else {
                                                flagParcel = (FlagParcel) d_2.l(parcel, readInt, FlagParcel.CREATOR);
                                            }
                                        } else {
                                            bytesParcel = (BytesParcel) d_2.l(parcel, readInt, BytesParcel.CREATOR);
                                        }
                                    } else {
                                        i = d_2.C(parcel, readInt);
                                    }
                                } else {
                                    z = d_2.A(parcel, readInt);
                                }
                            } else {
                                str = d_2.m(parcel, readInt);
                            }
                        } else {
                            optionsParcel = (OptionsParcel) d_2.l(parcel, readInt, OptionsParcel.CREATOR);
                        }
                    } else {
                        toggleParcel = (ToggleParcel) d_2.l(parcel, readInt, ToggleParcel.CREATOR);
                    }
                }
                d_2.r(parcel, i23);
                // Arguments follow field-id order 1 to 8. A nested parcel that never arrived is
                // passed as null, and a missing boolean or int as false or 0.
                return new ComposeParcel(toggleParcel, optionsParcel, str, z, i, bytesParcel, flagParcel, z2);
            // Single-field layout: only id 1, a PendingIntent read through PendingIntent.CREATOR,
            // is kept. A payload without id 1 yields a PendingIntentParcel holding null. Kind 9
            // reads the same layout into StateHolderAlt.
            case 1:
                int i24 = d_2.P(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < i24) {
                    int readInt2 = parcel.readInt();
                    if (((char) readInt2) != 1) {
                        d_2.G(parcel, readInt2);
                    } else {
                        pendingIntent = (PendingIntent) d_2.l(parcel, readInt2, PendingIntent.CREATOR);
                    }
                }
                d_2.r(parcel, i24);
                return new PendingIntentParcel(pendingIntent);
            // Id 1 is a string and id 2 a boolean. StatusParcel is also the list element type that
            // kinds 3 and 4 read with StatusParcel.CREATOR.
            case 2:
                int i25 = d_2.P(parcel);
                String str2 = null;
                boolean z3 = false;
                while (parcel.dataPosition() < i25) {
                    int readInt3 = parcel.readInt();
                    char c2 = (char) readInt3;
                    if (c2 != 1) {
                        if (c2 != 2) {
                            d_2.G(parcel, readInt3);
                        } else {
                            z3 = d_2.A(parcel, readInt3);
                        }
                    } else {
                        str2 = d_2.m(parcel, readInt3);
                    }
                }
                d_2.r(parcel, i25);
                // Arguments are in id order. An empty payload gives StatusParcel(null, false).
                return new StatusParcel(str2, z3);
            // Four strings sit at ids 1 to 4, followed by a boolean at 5, an int at 6 and a
            // StatusParcel list at 7. The arguments to PayloadParcel follow the same order.
            case 3:
                int i26 = d_2.P(parcel);
                String str3 = null;
                String str4 = null;
                String str5 = null;
                String str6 = null;
                ArrayList arrayList = null;
                boolean z4 = false;
                int i27 = 0;
                while (parcel.dataPosition() < i26) {
                    int readInt4 = parcel.readInt();
                    switch ((char) readInt4) {
                        case 1:
                            str3 = d_2.m(parcel, readInt4);
                            break;
                        case 2:
                            str4 = d_2.m(parcel, readInt4);
                            break;
                        case 3:
                            str5 = d_2.m(parcel, readInt4);
                            break;
                        case 4:
                            str6 = d_2.m(parcel, readInt4);
                            break;
                        case 5:
                            z4 = d_2.A(parcel, readInt4);
                            break;
                        case 6:
                            i27 = d_2.C(parcel, readInt4);
                            break;
                        case 7:
                            // The list is read through d_2.p with StatusParcel.CREATOR. If id 7
                            // never appears, the constructor gets null rather than an empty list.
                            arrayList = d_2.p(parcel, readInt4, StatusParcel.CREATOR);
                            break;
                        default:
                            d_2.G(parcel, readInt4);
                            break;
                    }
                }
                d_2.r(parcel, i26);
                return new PayloadParcel(str3, str4, str5, str6, z4, i27, arrayList);
            // Nine ids: booleans at 1, 4 and 7, strings at 2, 3, 5 and 9, and lists at 6 and 8.
            // The constructor takes them in id order 1 to 9. Kind 0 reads this type as its nested
            // id 2 field.
            case 4:
                int i28 = d_2.P(parcel);
                String str7 = null;
                String str8 = null;
                String str9 = null;
                ArrayList arrayList2 = null;
                ArrayList arrayList3 = null;
                String str10 = null;
                boolean z5 = false;
                boolean z6 = false;
                boolean z7 = false;
                while (parcel.dataPosition() < i28) {
                    int readInt5 = parcel.readInt();
                    switch ((char) readInt5) {
                        case 1:
                            z5 = d_2.A(parcel, readInt5);
                            break;
                        case 2:
                            str7 = d_2.m(parcel, readInt5);
                            break;
                        case 3:
                            str8 = d_2.m(parcel, readInt5);
                            break;
                        case 4:
                            z6 = d_2.A(parcel, readInt5);
                            break;
                        case 5:
                            str9 = d_2.m(parcel, readInt5);
                            break;
                        case 6:
                            // Id 6 is read with d_2.n and no creator, while id 8 goes through
                            // d_2.p with StatusParcel.CREATOR. The two list fields are decoded by
                            // different helpers.
                            arrayList2 = d_2.n(parcel, readInt5);
                            break;
                        case 7:
                            z7 = d_2.A(parcel, readInt5);
                            break;
                        case '\b':
                            arrayList3 = d_2.p(parcel, readInt5, StatusParcel.CREATOR);
                            break;
                        case '\t':
                            str10 = d_2.m(parcel, readInt5);
                            break;
                        default:
                            d_2.G(parcel, readInt5);
                            break;
                    }
                }
                d_2.r(parcel, i28);
                return new OptionsParcel(z5, str7, str8, z6, str9, arrayList2, z7, arrayList3, str10);
            // Two ids: id 1 is the boolean and id 2 the string.
            case 5:
                int i29 = d_2.P(parcel);
                String str11 = null;
                boolean z8 = false;
                while (parcel.dataPosition() < i29) {
                    int readInt6 = parcel.readInt();
                    char c3 = (char) readInt6;
                    if (c3 != 1) {
                        if (c3 != 2) {
                            d_2.G(parcel, readInt6);
                        } else {
                            str11 = d_2.m(parcel, readInt6);
                        }
                    } else {
                        z8 = d_2.A(parcel, readInt6);
                    }
                }
                d_2.r(parcel, i29);
                // The constructor takes the string first and the boolean second, the reverse of
                // the id order. Reordering these arguments would swap the two values.
                return new FlagParcel(str11, z8);
            // Id 1 is a boolean, id 2 a byte array read by d_2.g, and id 3 a string. The
            // constructor takes them in id order.
            case 6:
                int i30 = d_2.P(parcel);
                String str12 = null;
                byte[] bArr = null;
                boolean z9 = false;
                while (parcel.dataPosition() < i30) {
                    int readInt7 = parcel.readInt();
                    char c4 = (char) readInt7;
                    if (c4 != 1) {
                        if (c4 != 2) {
                            if (c4 != 3) {
                                d_2.G(parcel, readInt7);
                            } else {
                                str12 = d_2.m(parcel, readInt7);
                            }
                        } else {
                            bArr = d_2.g(parcel, readInt7);
                        }
                    } else {
                        z9 = d_2.A(parcel, readInt7);
                    }
                }
                d_2.r(parcel, i30);
                return new BytesParcel(z9, bArr, str12);
            // Single boolean at id 1. A payload without it yields ToggleParcel(false).
            case 7:
                int i31 = d_2.P(parcel);
                boolean z10 = false;
                while (parcel.dataPosition() < i31) {
                    int readInt8 = parcel.readInt();
                    if (((char) readInt8) != 1) {
                        d_2.G(parcel, readInt8);
                    } else {
                        z10 = d_2.A(parcel, readInt8);
                    }
                }
                d_2.r(parcel, i31);
                return new ToggleParcel(z10);
            // Id 1 is a nested PairParcel (the type kind 10 builds), id 2 a string and id 3 an
            // int. They are passed in that order to StateHolderRef.
            case '\b':
                int i32 = d_2.P(parcel);
                String str13 = null;
                PairParcel pairParcel = null;
                int i33 = 0;
                while (parcel.dataPosition() < i32) {
                    int readInt9 = parcel.readInt();
                    char c5 = (char) readInt9;
                    if (c5 != 1) {
                        if (c5 != 2) {
                            if (c5 != 3) {
                                d_2.G(parcel, readInt9);
                            } else {
                                i33 = d_2.C(parcel, readInt9);
                            }
                        } else {
                            str13 = d_2.m(parcel, readInt9);
                        }
                    } else {
                        pairParcel = (PairParcel) d_2.l(parcel, readInt9, PairParcel.CREATOR);
                    }
                }
                d_2.r(parcel, i32);
                return new StateHolderRef(pairParcel, str13, i33);
            // Same single-PendingIntent layout as kind 1, but the result is a StateHolderAlt
            // rather than a PendingIntentParcel.
            case '\t':
                int i34 = d_2.P(parcel);
                PendingIntent pendingIntent2 = null;
                while (parcel.dataPosition() < i34) {
                    int readInt10 = parcel.readInt();
                    if (((char) readInt10) != 1) {
                        d_2.G(parcel, readInt10);
                    } else {
                        pendingIntent2 = (PendingIntent) d_2.l(parcel, readInt10, PendingIntent.CREATOR);
                    }
                }
                d_2.r(parcel, i34);
                return new StateHolderAlt(pendingIntent2);
            // Two strings, id 1 then id 2, passed in that order. Kind 8 reads this type as its
            // nested id 1 field.
            case '\n':
                int i35 = d_2.P(parcel);
                String str14 = null;
                String str15 = null;
                while (parcel.dataPosition() < i35) {
                    int readInt11 = parcel.readInt();
                    char c6 = (char) readInt11;
                    if (c6 != 1) {
                        if (c6 != 2) {
                            d_2.G(parcel, readInt11);
                        } else {
                            str15 = d_2.m(parcel, readInt11);
                        }
                    } else {
                        str14 = d_2.m(parcel, readInt11);
                    }
                }
                d_2.r(parcel, i35);
                return new PairParcel(str14, str15);
            // Field ids start at 2. An id of 1 is not matched and goes to d_2.G like any unknown
            // id. The eleven values are passed to GoogleSignInAccount in id order 2 to 12.
            case 11:
                int i36 = d_2.P(parcel);
                String str16 = null;
                String str17 = null;
                String str18 = null;
                String str19 = null;
                Uri uri = null;
                String str20 = null;
                String str21 = null;
                ArrayList arrayList4 = null;
                String str22 = null;
                String str23 = null;
                long j5 = 0;
                while (parcel.dataPosition() < i36) {
                    int readInt12 = parcel.readInt();
                    switch ((char) readInt12) {
                        case 2:
                            str16 = d_2.m(parcel, readInt12);
                            break;
                        case 3:
                            str17 = d_2.m(parcel, readInt12);
                            break;
                        case 4:
                            str18 = d_2.m(parcel, readInt12);
                            break;
                        case 5:
                            str19 = d_2.m(parcel, readInt12);
                            break;
                        case 6:
                            uri = (Uri) d_2.l(parcel, readInt12, Uri.CREATOR);
                            break;
                        case 7:
                            str20 = d_2.m(parcel, readInt12);
                            break;
                        case '\b':
                            // Id 8 is the only long in this layout and is read by d_2.E. It stays
                            // 0 when absent.
                            j5 = d_2.E(parcel, readInt12);
                            break;
                        case '\t':
                            str21 = d_2.m(parcel, readInt12);
                            break;
                        case '\n':
                            // Id 10 is a list of Scope read with Scope.CREATOR. If absent, the
                            // constructor receives null.
                            arrayList4 = d_2.p(parcel, readInt12, Scope.CREATOR);
                            break;
                        case 11:
                            str22 = d_2.m(parcel, readInt12);
                            break;
                        case '\f':
                            str23 = d_2.m(parcel, readInt12);
                            break;
                        default:
                            d_2.G(parcel, readInt12);
                            break;
                    }
                }
                d_2.r(parcel, i36);
                return new GoogleSignInAccount(str16, str17, str18, str19, uri, str20, j5, str21, arrayList4, str22, str23);
            // Ten ids: an int at 1, a Scope list at 2, an Account at 3, booleans at 4 to 6,
            // strings at 7, 8 and 10, and a ScopeParcel list at 9.
            case '\f':
                int i37 = d_2.P(parcel);
                ArrayList arrayList5 = null;
                ArrayList arrayList6 = null;
                Account account = null;
                String str24 = null;
                String str25 = null;
                String str26 = null;
                boolean z11 = false;
                boolean z12 = false;
                boolean z13 = false;
                int i38 = 0;
                while (parcel.dataPosition() < i37) {
                    int readInt13 = parcel.readInt();
                    switch ((char) readInt13) {
                        case 1:
                            i38 = d_2.C(parcel, readInt13);
                            break;
                        case 2:
                            arrayList6 = d_2.p(parcel, readInt13, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) d_2.l(parcel, readInt13, Account.CREATOR);
                            break;
                        case 4:
                            z11 = d_2.A(parcel, readInt13);
                            break;
                        case 5:
                            z12 = d_2.A(parcel, readInt13);
                            break;
                        case 6:
                            z13 = d_2.A(parcel, readInt13);
                            break;
                        case 7:
                            str24 = d_2.m(parcel, readInt13);
                            break;
                        case '\b':
                            str25 = d_2.m(parcel, readInt13);
                            break;
                        case '\t':
                            // The id 9 list holds ScopeParcel, the type kind 14 builds, read with
                            // ScopeParcel.CREATOR. Unlike the id 2 Scope list, it is not passed to
                            // the constructor as it stands.
                            arrayList5 = d_2.p(parcel, readInt13, ScopeParcel.CREATOR);
                            break;
                        case '\n':
                            str26 = d_2.m(parcel, readInt13);
                            break;
                        default:
                            d_2.G(parcel, readInt13);
                            break;
                    }
                }
                d_2.r(parcel, i37);
                // Arguments follow id order, except that the id 9 list is first passed through
                // GoogleSignInOptions.d and that result is handed to the constructor in its place.
                return new GoogleSignInOptions(i38, arrayList6, account, z11, z12, z13, str24, str25, GoogleSignInOptions.d(arrayList5), str26);
            // Only ids 4, 7 and 8 are kept: a string, a nested GoogleSignInAccount (the type kind
            // 11 builds) and another string.
            case '\r':
                int i39 = d_2.P(parcel);
                // Both strings start as the same empty string, not null. This differs from every
                // other branch: a SignInAccount built from a payload missing id 4 or id 8 gets an
                // empty string in that slot.
                String str27 = "";
                String str28 = str27;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < i39) {
                    int readInt14 = parcel.readInt();
                    char c7 = (char) readInt14;
                    if (c7 != 4) {
                        if (c7 != 7) {
                            if (c7 != '\b') {
                                d_2.G(parcel, readInt14);
                            } else {
                                str27 = d_2.m(parcel, readInt14);
                            }
                        } else {
                            googleSignInAccount = (GoogleSignInAccount) d_2.l(parcel, readInt14, GoogleSignInAccount.CREATOR);
                        }
                    } else {
                        str28 = d_2.m(parcel, readInt14);
                    }
                }
                d_2.r(parcel, i39);
                // Constructor order is the id 4 string, then the account from id 7, then the id 8
                // string. This matches id order despite the gaps between ids.
                return new SignInAccount(str28, googleSignInAccount, str27);
            // Two ints at ids 1 and 2, then a Bundle at id 3 read by d_2.f. Kind 12 reads this
            // type as the element type of its id 9 list.
            case 14:
                int i40 = d_2.P(parcel);
                Bundle bundle = null;
                int i41 = 0;
                int i42 = 0;
                while (parcel.dataPosition() < i40) {
                    int readInt15 = parcel.readInt();
                    char c8 = (char) readInt15;
                    if (c8 != 1) {
                        if (c8 != 2) {
                            if (c8 != 3) {
                                d_2.G(parcel, readInt15);
                            } else {
                                bundle = d_2.f(parcel, readInt15);
                            }
                        } else {
                            i42 = d_2.C(parcel, readInt15);
                        }
                    } else {
                        i41 = d_2.C(parcel, readInt15);
                    }
                }
                d_2.r(parcel, i40);
                return new ScopeParcel(i41, i42, bundle);
            // Only ids 2 and 5 are kept: a string and a nested GoogleSignInOptions, the type kind
            // 12 builds. Any other id, including 1, goes to d_2.G.
            case 15:
                int i43 = d_2.P(parcel);
                String str29 = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < i43) {
                    int readInt16 = parcel.readInt();
                    char c9 = (char) readInt16;
                    if (c9 != 2) {
                        if (c9 != 5) {
                            d_2.G(parcel, readInt16);
                        } else {
                            googleSignInOptions = (GoogleSignInOptions) d_2.l(parcel, readInt16, GoogleSignInOptions.CREATOR);
                        }
                    } else {
                        str29 = d_2.m(parcel, readInt16);
                    }
                }
                d_2.r(parcel, i43);
                return new SignInConfiguration(str29, googleSignInOptions);
            // Single Intent at id 1, read through Intent.CREATOR. The result holds null when the
            // id is missing.
            case 16:
                int i44 = d_2.P(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < i44) {
                    int readInt17 = parcel.readInt();
                    if (((char) readInt17) != 1) {
                        d_2.G(parcel, readInt17);
                    } else {
                        intent = (Intent) d_2.l(parcel, readInt17, Intent.CREATOR);
                    }
                }
                d_2.r(parcel, i44);
                return new IntentParcel(intent);
            // No field loop and no bound. The payload is exactly one strong binder read with
            // Parcel.readStrongBinder, so the writer must have written just that at the current
            // position.
            case 17:
                return new BinderParcel(parcel.readStrongBinder());
            // Strings at ids 1 to 5 and 7, with an int at id 6 between them. The constructor takes
            // them in id order.
            case 18:
                int i45 = d_2.P(parcel);
                String str30 = null;
                String str31 = null;
                String str32 = null;
                String str33 = null;
                String str34 = null;
                String str35 = null;
                int i46 = 0;
                while (parcel.dataPosition() < i45) {
                    int readInt18 = parcel.readInt();
                    switch ((char) readInt18) {
                        case 1:
                            str30 = d_2.m(parcel, readInt18);
                            break;
                        case 2:
                            str31 = d_2.m(parcel, readInt18);
                            break;
                        case 3:
                            str32 = d_2.m(parcel, readInt18);
                            break;
                        case 4:
                            str33 = d_2.m(parcel, readInt18);
                            break;
                        case 5:
                            str34 = d_2.m(parcel, readInt18);
                            break;
                        case 6:
                            i46 = d_2.C(parcel, readInt18);
                            break;
                        case 7:
                            str35 = d_2.m(parcel, readInt18);
                            break;
                        default:
                            d_2.G(parcel, readInt18);
                            break;
                    }
                }
                d_2.r(parcel, i45);
                return new DetailsParcel(str30, str31, str32, str33, str34, i46, str35);
            // Ints at ids 1 and 2, a PendingIntent at 3, a string at 4 and an Integer at 5. Kind
            // 27 reads this type as its nested id 3 field.
            case 19:
                int i47 = d_2.P(parcel);
                String str36 = null;
                PendingIntent pendingIntent3 = null;
                Integer num = null;
                int i48 = 0;
                int i49 = 0;
                while (parcel.dataPosition() < i47) {
                    int readInt19 = parcel.readInt();
                    char c10 = (char) readInt19;
                    if (c10 != 1) {
                        if (c10 != 2) {
                            if (c10 != 3) {
                                if (c10 != 4) {
                                    if (c10 != 5) {
                                        d_2.G(parcel, readInt19);
                                    } else {
                                        // Id 5 is read by d_2.D into a boxed Integer. It stays
                                        // null when absent, so a missing value is distinct from 0
                                        // when EventParcel is built.
                                        num = d_2.D(parcel, readInt19);
                                    }
                                } else {
                                    str36 = d_2.m(parcel, readInt19);
                                }
                            } else {
                                pendingIntent3 = (PendingIntent) d_2.l(parcel, readInt19, PendingIntent.CREATOR);
                            }
                        } else {
                            i49 = d_2.C(parcel, readInt19);
                        }
                    } else {
                        i48 = d_2.C(parcel, readInt19);
                    }
                }
                d_2.r(parcel, i47);
                return new EventParcel(i48, i49, pendingIntent3, str36, num);
            // Id 1 is a string, 2 an int, 3 a long and 4 a boolean, passed in id order. The
            // default branch reads an array of this type.
            case 20:
                int i50 = d_2.P(parcel);
                String str37 = null;
                int i51 = 0;
                // The long defaults to -1 rather than 0. A payload without id 3 gives a TaskParcel
                // whose long is -1.
                long j6 = -1;
                boolean z14 = false;
                while (parcel.dataPosition() < i50) {
                    int readInt20 = parcel.readInt();
                    char c11 = (char) readInt20;
                    if (c11 != 1) {
                        if (c11 != 2) {
                            if (c11 != 3) {
                                if (c11 != 4) {
                                    d_2.G(parcel, readInt20);
                                } else {
                                    z14 = d_2.A(parcel, readInt20);
                                }
                            } else {
                                j6 = d_2.E(parcel, readInt20);
                            }
                        } else {
                            i51 = d_2.C(parcel, readInt20);
                        }
                    } else {
                        str37 = d_2.m(parcel, readInt20);
                    }
                }
                d_2.r(parcel, i50);
                return new TaskParcel(str37, i51, j6, z14);
            // Id 1 is a boolean, 2 a string, 3 and 4 ints and 5 a long that defaults to -1.
            case 21:
                int i52 = d_2.P(parcel);
                String str38 = null;
                int i53 = 0;
                int i54 = 0;
                boolean z15 = false;
                long j7 = -1;
                while (parcel.dataPosition() < i52) {
                    int readInt21 = parcel.readInt();
                    char c12 = (char) readInt21;
                    if (c12 != 1) {
                        if (c12 != 2) {
                            if (c12 != 3) {
                                if (c12 != 4) {
                                    if (c12 != 5) {
                                        d_2.G(parcel, readInt21);
                                    } else {
                                        j7 = d_2.E(parcel, readInt21);
                                    }
                                } else {
                                    i54 = d_2.C(parcel, readInt21);
                                }
                            } else {
                                i53 = d_2.C(parcel, readInt21);
                            }
                        } else {
                            str38 = d_2.m(parcel, readInt21);
                        }
                    } else {
                        z15 = d_2.A(parcel, readInt21);
                    }
                }
                d_2.r(parcel, i52);
                // The constructor order is not the id order: ints from ids 3 and 4 come first,
                // then the id 5 long, the id 2 string and the id 1 boolean. A payload with only id
                // 1 set to true builds InMemoryDataSource(0, 0, -1, null, true).
                return new InMemoryDataSource(i53, i54, j7, str38, z15);
            // Unlike the looped branches, this reads a plain int and then a nested Parcelable in
            // fixed order into public fields of a ValueParcel made with its no-arg constructor.
            // The reads must mirror the order in which they were written.
            case 22:
                ValueParcel valueParcel = new ValueParcel();
                valueParcel.version = parcel.readInt();
                // readParcelable resolves the nested class with ValueParcel's class loader. The
                // result is cast to ExtraParcel, so any other non-null class there fails with
                // ClassCastException.
                valueParcel.extra = (ExtraParcel) parcel.readParcelable(ValueParcel.class.getClassLoader());
                return valueParcel;
            // An int at id 1 and, at id 2, a list of SessionParcel (the type kind 25 builds) read
            // with SessionParcel.CREATOR.
            case 23:
                int i55 = d_2.P(parcel);
                ArrayList arrayList7 = null;
                int i56 = 0;
                while (parcel.dataPosition() < i55) {
                    int readInt22 = parcel.readInt();
                    char c13 = (char) readInt22;
                    if (c13 != 1) {
                        if (c13 != 2) {
                            d_2.G(parcel, readInt22);
                        } else {
                            arrayList7 = d_2.p(parcel, readInt22, SessionParcel.CREATOR);
                        }
                    } else {
                        i56 = d_2.C(parcel, readInt22);
                    }
                }
                d_2.r(parcel, i55);
                return new ListParcel(i56, arrayList7);
            // Id 1 is an int, 2 a string, 3 a long, 4 an int and 5 a boolean.
            case 24:
                int i57 = d_2.P(parcel);
                String str39 = null;
                int i58 = 0;
                int i59 = 0;
                boolean z16 = false;
                long j8 = 0;
                while (parcel.dataPosition() < i57) {
                    int readInt23 = parcel.readInt();
                    char c14 = (char) readInt23;
                    if (c14 != 1) {
                        if (c14 != 2) {
                            if (c14 != 3) {
                                if (c14 != 4) {
                                    if (c14 != 5) {
                                        d_2.G(parcel, readInt23);
                                    } else {
                                        z16 = d_2.A(parcel, readInt23);
                                    }
                                } else {
                                    i58 = d_2.C(parcel, readInt23);
                                }
                            } else {
                                j8 = d_2.E(parcel, readInt23);
                            }
                        } else {
                            str39 = d_2.m(parcel, readInt23);
                        }
                    } else {
                        i59 = d_2.C(parcel, readInt23);
                    }
                }
                d_2.r(parcel, i57);
                // The constructor order differs from the id order: id 1 int, id 4 int, id 3 long,
                // id 2 string, id 5 boolean. For ids 1=7 and 4=2 the first two arguments are 7 and
                // 2.
                return new RequestParcel(i59, i58, j8, str39, z16);
            // Nine ids: ints at 1, 2, 3, 8 and 9, longs at 4 and 5, strings at 6 and 7.
            case 25:
                int i60 = d_2.P(parcel);
                String str40 = null;
                String str41 = null;
                long j9 = 0;
                long j10 = 0;
                int i61 = 0;
                int i62 = 0;
                int i63 = 0;
                // The id 9 int defaults to -1, while every other numeric field here defaults to 0.
                // A payload without id 9 gives a SessionParcel whose last argument is -1.
                int i65 = -1;
                int i66 = 0;
                while (parcel.dataPosition() < i60) {
                    int readInt24 = parcel.readInt();
                    switch ((char) readInt24) {
                        case 1:
                            i66 = d_2.C(parcel, readInt24);
                            break;
                        case 2:
                            i61 = d_2.C(parcel, readInt24);
                            break;
                        case 3:
                            i62 = d_2.C(parcel, readInt24);
                            break;
                        case 4:
                            j9 = d_2.E(parcel, readInt24);
                            break;
                        case 5:
                            j10 = d_2.E(parcel, readInt24);
                            break;
                        case 6:
                            str40 = d_2.m(parcel, readInt24);
                            break;
                        case 7:
                            str41 = d_2.m(parcel, readInt24);
                            break;
                        case '\b':
                            i63 = d_2.C(parcel, readInt24);
                            break;
                        case '\t':
                            i65 = d_2.C(parcel, readInt24);
                            break;
                        default:
                            d_2.G(parcel, readInt24);
                            break;
                    }
                }
                d_2.r(parcel, i60);
                // Apart from the -1 default, arguments follow id order 1 to 9. Id 1 lands in i66,
                // which the constructor takes first.
                return new SessionParcel(i66, i61, i62, j9, j10, str40, str41, i63, i65);
            // Ints at ids 1 and 3, an Account at id 2 and a nested GoogleSignInAccount at id 4.
            // They are passed in id order to SignInRequest.
            case 26:
                int i67 = d_2.P(parcel);
                Account account2 = null;
                GoogleSignInAccount googleSignInAccount2 = null;
                int i68 = 0;
                int i69 = 0;
                while (parcel.dataPosition() < i67) {
                    int readInt25 = parcel.readInt();
                    char c15 = (char) readInt25;
                    if (c15 != 1) {
                        if (c15 != 2) {
                            if (c15 != 3) {
                                if (c15 != 4) {
                                    d_2.G(parcel, readInt25);
                                } else {
                                    googleSignInAccount2 = (GoogleSignInAccount) d_2.l(parcel, readInt25, GoogleSignInAccount.CREATOR);
                                }
                            } else {
                                i68 = d_2.C(parcel, readInt25);
                            }
                        } else {
                            account2 = (Account) d_2.l(parcel, readInt25, Account.CREATOR);
                        }
                    } else {
                        i69 = d_2.C(parcel, readInt25);
                    }
                }
                d_2.r(parcel, i67);
                return new SignInRequest(i69, account2, i68, googleSignInAccount2);
            // An int at id 1, an IBinder at id 2 read by d_2.B, a nested EventParcel (the type
            // kind 19 builds) at id 3 and booleans at ids 4 and 5. All are passed in id order.
            case 27:
                int i70 = d_2.P(parcel);
                int i71 = 0;
                boolean z17 = false;
                boolean z18 = false;
                IBinder iBinder = null;
                EventParcel eventParcel = null;
                while (parcel.dataPosition() < i70) {
                    int readInt26 = parcel.readInt();
                    char c16 = (char) readInt26;
                    if (c16 != 1) {
                        if (c16 != 2) {
                            if (c16 != 3) {
                                if (c16 != 4) {
                                    if (c16 != 5) {
                                        d_2.G(parcel, readInt26);
                                    } else {
                                        z18 = d_2.A(parcel, readInt26);
                                    }
                                } else {
                                    z17 = d_2.A(parcel, readInt26);
                                }
                            } else {
                                eventParcel = (EventParcel) d_2.l(parcel, readInt26, EventParcel.CREATOR);
                            }
                        } else {
                            iBinder = d_2.B(parcel, readInt26);
                        }
                    } else {
                        i71 = d_2.C(parcel, readInt26);
                    }
                }
                d_2.r(parcel, i70);
                return new AccountRequest(i71, iBinder, eventParcel, z17, z18);
            // Five scalar ids: an int, two booleans and two more ints. An empty payload gives
            // ConfigParcel(0, false, false, 0, 0).
            case 28:
                int i72 = d_2.P(parcel);
                int i73 = 0;
                boolean z19 = false;
                boolean z20 = false;
                int i74 = 0;
                int i75 = 0;
                while (parcel.dataPosition() < i72) {
                    int readInt27 = parcel.readInt();
                    char c17 = (char) readInt27;
                    if (c17 != 1) {
                        if (c17 != 2) {
                            if (c17 != 3) {
                                if (c17 != 4) {
                                    if (c17 != 5) {
                                        d_2.G(parcel, readInt27);
                                    } else {
                                        i75 = d_2.C(parcel, readInt27);
                                    }
                                } else {
                                    i74 = d_2.C(parcel, readInt27);
                                }
                            } else {
                                z20 = d_2.A(parcel, readInt27);
                            }
                        } else {
                            z19 = d_2.A(parcel, readInt27);
                        }
                    } else {
                        i73 = d_2.C(parcel, readInt27);
                    }
                }
                d_2.r(parcel, i72);
                return new ConfigParcel(i73, z19, z20, i74, i75);
            // Reached by kind 29 and by any kind not matched above, negative values included. Ids
            // are a Bundle at 1, a TaskParcel array at 2, an int at 3 and a MetadataParcel at 4.
            default:
                int i76 = d_2.P(parcel);
                Bundle bundle2 = null;
                MetadataParcel metadataParcel = null;
                int i77 = 0;
                TaskParcel[] taskParcelArr = null;
                while (parcel.dataPosition() < i76) {
                    int readInt28 = parcel.readInt();
                    char c18 = (char) readInt28;
                    if (c18 != 1) {
                        if (c18 != 2) {
                            if (c18 != 3) {
                                if (c18 != 4) {
                                    d_2.G(parcel, readInt28);
                                } else {
                                    metadataParcel = (MetadataParcel) d_2.l(parcel, readInt28, MetadataParcel.CREATOR);
                                }
                            } else {
                                i77 = d_2.C(parcel, readInt28);
                            }
                        } else {
                            // The cast needs d_2.o to return an array whose runtime type is
                            // TaskParcel[]. An array of any other runtime type would throw
                            // ClassCastException here.
                            taskParcelArr = (TaskParcel[]) d_2.o(parcel, readInt28, TaskParcel.CREATOR);
                        }
                    } else {
                        bundle2 = d_2.f(parcel, readInt28);
                    }
                }
                d_2.r(parcel, i76);
                // Built with the no-arg constructor and filled by direct field assignment after
                // the loop. Missing ids leave extras, items and metadata null and count 0.
                ConversationsResult conversationsResult = new ConversationsResult();
                conversationsResult.extras = bundle2;
                conversationsResult.items = taskParcelArr;
                conversationsResult.count = i77;
                conversationsResult.metadata = metadataParcel;
                return conversationsResult;
        }
    }

    /**
     * Returns an array of length i whose slots start out null, typed by the same kind mapping as
     * createFromParcel. A negative i throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Each case here must name the same type that the matching createFromParcel branch
        // returns. Otherwise a caller that stores created objects into this array would fail with
        // ArrayStoreException.
        switch (this.kind) {
            case 0:
                return new ComposeParcel[i];
            case 1:
                return new PendingIntentParcel[i];
            case 2:
                return new StatusParcel[i];
            case 3:
                return new PayloadParcel[i];
            case 4:
                return new OptionsParcel[i];
            case 5:
                return new FlagParcel[i];
            case 6:
                return new BytesParcel[i];
            case 7:
                return new ToggleParcel[i];
            case '\b':
                return new StateHolderRef[i];
            case '\t':
                return new StateHolderAlt[i];
            case '\n':
                return new PairParcel[i];
            case 11:
                return new GoogleSignInAccount[i];
            case '\f':
                return new GoogleSignInOptions[i];
            // Written as 13 here and as '\r' in createFromParcel; both labels are the same value.
            case 13:
                return new SignInAccount[i];
            case 14:
                return new ScopeParcel[i];
            case 15:
                return new SignInConfiguration[i];
            case 16:
                return new IntentParcel[i];
            case 17:
                return new BinderParcel[i];
            case 18:
                return new DetailsParcel[i];
            case 19:
                return new EventParcel[i];
            case 20:
                return new TaskParcel[i];
            case 21:
                return new InMemoryDataSource[i];
            case 22:
                return new ValueParcel[i];
            case 23:
                return new ListParcel[i];
            case 24:
                return new RequestParcel[i];
            case 25:
                return new SessionParcel[i];
            case 26:
                return new SignInRequest[i];
            case 27:
                return new AccountRequest[i];
            case 28:
                return new ConfigParcel[i];
            // Matches the createFromParcel default, so kind 29 and any unmatched kind give
            // ConversationsResult arrays.
            default:
                return new ConversationsResult[i];
        }
    }
}
