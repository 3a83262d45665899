// Stand-in for Material Components' FloatingActionButton: a plain view.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.view.View

class FloatingActionButton(context: Context) : View(context)
