package ve.org.sim.teachlrapp.view.fragments

var downloadedScorm: String? = null
