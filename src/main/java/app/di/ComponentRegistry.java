/*
 * Builds the app's binding graph at construction. Each binding field gets a provider made from
 * this registry and an integer id, either through k0_2.n or BindingProvider. The providers for ids
 * 7 and 18 are additionally wrapped in lf.c_2 objects that also hold the shared lf.c_2.c value.
 * getContext() reads the context held in the screen dependencies.
 */
package app.di;

import F.k0_2;

import I.u_2;

import L.h_2;

import android.content.Context;

public final class ComponentRegistry {
    /**
     * Always this same instance, assigned first in the constructor.
     */
    public final ComponentRegistry self;
    public final B5.e_2 screenDeps;
    public final D4.e_2 settings;
    public final lf.b binding0;
    public final lf.b binding1;
    public final lf.b binding2;
    public final lf.b binding3;
    public final BindingProvider binding4;
    public final lf.b binding5;
    public final lf.b binding6;
    public final lf.b binding8;
    public final lf.b binding9;
    public final lf.b binding10;
    public final lf.b binding11;
    public final lf.b binding12;
    public final lf.b binding13;
    public final lf.b binding14;
    public final lf.b binding15;
    public final lf.b binding16;
    public final lf.b binding17;
    public final lf.b binding18;
    public final lf.b binding19;
    public final lf.b binding20;
    public final lf.b binding21;
    public final lf.b binding22;
    public final lf.b binding23;
    public final lf.b binding28;

    public ComponentRegistry(B5.e_2 screenDeps, D4.e_2 settings) {
        Object obj = lf.c_2.c;
        this.self = this;
        this.screenDeps = screenDeps;
        this.settings = settings;
        binding1 = k0_2.n(this, 1);
        binding0 = k0_2.n(this, 0);
        binding5 = k0_2.n(this, 5);
        BindingProvider provider = new BindingProvider(this, 7);
        // binding2 is an lf.c_2 whose a field holds the id-7 provider and whose b field starts as
        // lf.c_2.c. binding3 is built the same way for id 18.
        lf.c_2 doubleCheck = new lf.c_2();
        doubleCheck.b = obj;
        doubleCheck.a = provider;
        binding2 = doubleCheck;
        binding8 = k0_2.n(this, 8);
        binding9 = k0_2.n(this, 9);
        binding10 = k0_2.n(this, 10);
        binding6 = k0_2.n(this, 6);
        binding12 = k0_2.n(this, 12);
        binding13 = k0_2.n(this, 13);
        binding11 = k0_2.n(this, 11);
        binding17 = k0_2.n(this, 17);
        binding16 = k0_2.n(this, 16);
        BindingProvider provider2 = new BindingProvider(this, 18);
        lf.c_2 doubleCheck2 = new lf.c_2();
        doubleCheck2.b = obj;
        doubleCheck2.a = provider2;
        binding3 = doubleCheck2;
        binding19 = k0_2.n(this, 19);
        binding15 = k0_2.n(this, 15);
        binding20 = k0_2.n(this, 20);
        binding14 = k0_2.n(this, 14);
        // binding4 keeps the id-4 provider directly, with neither k0_2.n nor an lf.c_2 wrapper.
        binding4 = new BindingProvider(this, 4);
        // Field numbers do not always match ids: binding18 gets id 3 and binding28 gets id 2. Go
        // by the id when tracing a binding.
        binding18 = k0_2.n(this, 3);
        binding28 = k0_2.n(this, 2);
        binding21 = k0_2.n(this, 21);
        binding22 = k0_2.n(this, 22);
        binding23 = k0_2.n(this, 23);
    }

    public final Context getContext() {
        // screenDeps.x must be a u_2, and its a field is the context. That context is passed to
        // h_2.a before it is returned.
        Context context = ((u_2) this.screenDeps.x).a;
        h_2.a(context);
        return context;
    }
}
