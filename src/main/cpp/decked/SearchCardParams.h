#ifndef DECKED_SEARCHCARDPARAMS_H
#define DECKED_SEARCHCARDPARAMS_H

namespace Decked {
}

#endif
