// Stand-in for a camera library processing operation of package X1, built only.
package X1

class e_2
